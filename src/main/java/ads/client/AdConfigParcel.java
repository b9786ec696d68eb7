/*
 * Immutable record of a key, an enabled flag, a priority and a value string, written to a parcel
 * as one tagged object. writeToParcel opens an object header, writes the four fields under ids 1
 * to 4, then closes the header. AdConfigParcelCreator reads the same ids back, so the two classes
 * must change together.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import ads.parcel.ParcelWriter;
import ads.parcel.ParcelableBase;

public final class AdConfigParcel extends ParcelableBase {
    public static final Parcelable.Creator<AdConfigParcel> CREATOR = new AdConfigParcelCreator();
    public final String key;
    public final boolean enabled;
    public final int priority;
    public final String value;

    public AdConfigParcel(String key, boolean enabled, int priority, String value) {
        this.key = key;
        this.enabled = enabled;
        this.priority = priority;
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The start position returned here must be passed to finishObjectHeader after the last
        // field is written.
        int start = ParcelWriter.beginObjectHeader(parcel);
        // Both strings are written with the same false argument, and a null key or value is passed
        // through as is.
        ParcelWriter.writeString(
                parcel,
                1,
                this.key,
                false);
        ParcelWriter.writeBoolean(
                parcel,
                2,
                this.enabled);
        ParcelWriter.writeInt(
                parcel,
                3,
                this.priority);
        ParcelWriter.writeString(
                parcel,
                4,
                this.value,
                false);
        ParcelWriter.finishObjectHeader(
                parcel,
                start);
    }
}
