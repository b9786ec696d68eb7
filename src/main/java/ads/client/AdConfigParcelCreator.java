/*
 * Rebuilds an AdConfigParcel by reading tagged fields until the end position taken from the object
 * header. Fields may arrive in any order. Each header's id picks the variable to fill, and ids
 * other than 1 to 4 are skipped, so the read still stops at the object's end.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import ads.parcel.ParcelReader;

public final class AdConfigParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(
                parcel);
        // If a field id never appears, its argument keeps these defaults: false, 0 and null.
        boolean enabled = false;
        int priority = 0;
        String key = null;
        String value = null;
        // Each pass reads one header and its payload, which moves dataPosition forward. If an id
        // appears twice, the later value overwrites the earlier one.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(
                    parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    key = ParcelReader.readString(
                            parcel,
                            header);
                    // Inside this loop, continue goes straight to the next header, which here does
                    // the same as a break.
                    continue;
                case 2:
                    enabled = ParcelReader.readBoolean(
                            parcel,
                            header);
                    continue;
                case 3:
                    priority = ParcelReader.readInt(
                            parcel,
                            header);
                    continue;
                case 4:
                    value = ParcelReader.readString(
                            parcel,
                            header);
                    continue;
                default:
                    ParcelReader.skipUnknownField(
                            parcel,
                            header);
                    continue;
            }
        }
        // Before the object is built, the read position is checked against the end computed from
        // the header.
        ParcelReader.ensureAtEnd(
                parcel,
                end);
        return new AdConfigParcel(
                key,
                enabled,
                priority,
                value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AdConfigParcel[size];
    }
}
