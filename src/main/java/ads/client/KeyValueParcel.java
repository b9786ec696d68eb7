/*
 * Immutable pair of a key string and a value string, written to a parcel as a tagged object. The
 * key goes under field id 1 and the value under id 2, matching KeyValueParcelCreator.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import ads.parcel.ParcelWriter;
import ads.parcel.ParcelableBase;

public final class KeyValueParcel extends ParcelableBase {
    public static final Parcelable.Creator<KeyValueParcel> CREATOR = new KeyValueParcelCreator();
    public final String key;
    public final String value;

    public KeyValueParcel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned start must be passed to finishObjectHeader after both fields are written.
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeString(
                parcel,
                1,
                this.key,
                false);
        ParcelWriter.writeString(
                parcel,
                2,
                this.value,
                false);
        ParcelWriter.finishObjectHeader(
                parcel,
                start);
    }
}
