/*
 * Rebuilds an AdErrorParcel from a tagged-field parcel holding a code, a message, a domain, an
 * optional nested AdErrorParcel as the cause, and a binder. The loop reads one header at a time
 * until the end given by the object header and dispatches on the field id. Ids it does not know
 * are skipped. After the loop, the position is checked against that end and the error is
 * constructed.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import ads.parcel.ParcelReader;

public final class AdErrorParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        // Returns a typed AdErrorParcel array, as Parcelable.Creator requires, with every slot
        // null.
        return new com.google.android.gms.internal.ads.AdErrorParcel[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(
                parcel);
        // Defaults for absent fields: code 0, null strings, a null cause and a null binder.
        int code = 0;
        String message = null;
        String domain = null;
        com.google.android.gms.internal.ads.AdErrorParcel cause = null;
        IBinder responseInfo = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(
                    parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    code = ParcelReader.readInt(
                            parcel,
                            header);
                    break;
                case 2:
                    message = ParcelReader.readString(
                            parcel,
                            header);
                    break;
                case 3:
                    domain = ParcelReader.readString(
                            parcel,
                            header);
                    break;
                case 4:
                    // The cause is itself an AdErrorParcel, decoded with that class's CREATOR, so
                    // one error can carry another nested inside it.
                    cause = ParcelReader.readParcelable(
                            parcel,
                            header,
                            com.google.android.gms.internal.ads.AdErrorParcel.CREATOR);
                    break;
                case 5:
                    // Field 5 is kept as a raw binder and is not turned into an interface here.
                    responseInfo = ParcelReader.readIBinder(
                            parcel,
                            header);
                    break;
                default:
                    ParcelReader.skipUnknownField(
                            parcel,
                            header);
            }
        }
        ParcelReader.ensureAtEnd(
                parcel,
                end);
        return new com.google.android.gms.internal.ads.AdErrorParcel(
                code,
                message,
                domain,
                cause,
                responseInfo);
    }
}
