/*
 * Reads a KeyValueParcel back from a tagged-field parcel. Id 1 becomes the key and id 2 the value,
 * and any other id is skipped until the object's end.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import ads.parcel.ParcelReader;

public final class KeyValueParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        // A field that never appears leaves its string null. If an id repeats, the later value
        // wins.
        String key = null;
        String value = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(
                    parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    key = ParcelReader.readString(
                            parcel,
                            header);
                    break;
                case 2:
                    value = ParcelReader.readString(
                            parcel,
                            header);
                    break;
                default:
                    ParcelReader.skipUnknownField(
                            parcel,
                            header);
            }
        }
        // The read position is checked against the end from the header before the pair is built.
        ParcelReader.ensureAtEnd(
                parcel,
                end);
        return new KeyValueParcel(
                key,
                value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new KeyValueParcel[size];
    }
}
