/*
 * Parcelable holding one int, its version, which is written under field id 2 rather than 1.
 * VersionParcelCreator reads the same id, so the two must change together.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import ads.parcel.ParcelWriter;
import ads.parcel.ParcelableBase;

public final class VersionParcel extends ParcelableBase {
    public static final Parcelable.Creator<VersionParcel> CREATOR = new VersionParcelCreator();
    public final int version;

    public VersionParcel(int version) {
        this.version = version;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header start must be passed to finishObjectHeader once the field is written.
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(
                parcel,
                2,
                this.version);
        ParcelWriter.finishObjectHeader(
                parcel,
                start);
    }
}
