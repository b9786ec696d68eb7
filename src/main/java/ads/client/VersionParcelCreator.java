/*
 * Reads a VersionParcel, taking field id 2 as the version and skipping every other id until the
 * object's end.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import ads.parcel.ParcelReader;

public final class VersionParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new VersionParcel[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        // Stays 0 when field 2 is absent. If field 2 appears twice, the last value read wins.
        int version = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(
                    parcel);
            if (ParcelReader.getFieldId(
                    header) != 2) {
                ParcelReader.skipUnknownField(
                        parcel,
                        header);
            } else {
                version = ParcelReader.readInt(
                        parcel,
                        header);
            }
        }
        // The read position is checked against the header's end before the object is built.
        ParcelReader.ensureAtEnd(
                parcel,
                end);
        return new VersionParcel(
                version);
    }
}
