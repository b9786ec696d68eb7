/*
 * Reads a NativeAdOptionsParcel from a tagged-field parcel. Each of ids 1 to 8 is assigned to its
 * constructor argument, and other ids are skipped until the object's end. Fields may come in any
 * order, and absent ones keep their defaults. The read position is then checked against the end
 * and the object is built.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import ads.parcel.ParcelReader;

public final class NativeAdOptionsParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(
                parcel);
        // A parcel without field 1 keeps version 0. toNativeAdOptions treats that like any
        // unrecognized version and applies only the two image flags.
        int parcelVersion = 0;
        boolean requestMultipleImages = false;
        int imageOrientation = 0;
        boolean returnUrlsForImages = false;
        int adChoicesPlacement = 0;
        // Stays null unless field 6 is present, and in that case toNativeAdOptions sets no video
        // settings.
        VideoOptionsParcel videoOptions = null;
        boolean requestCustomMuted = false;
        int mediaAspectRatio = 0;
        // dataPosition moves forward as each header and its payload are read. If a field id
        // appears twice, the later value is kept.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(
                    parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    parcelVersion = ParcelReader.readInt(
                            parcel,
                            header);
                    break;
                case 2:
                    requestMultipleImages = ParcelReader.readBoolean(
                            parcel,
                            header);
                    break;
                case 3:
                    imageOrientation = ParcelReader.readInt(
                            parcel,
                            header);
                    break;
                case 4:
                    returnUrlsForImages = ParcelReader.readBoolean(
                            parcel,
                            header);
                    break;
                case 5:
                    adChoicesPlacement = ParcelReader.readInt(
                            parcel,
                            header);
                    break;
                case 6:
                    // The nested options are decoded as a whole object with
                    // VideoOptionsParcel.CREATOR.
                    videoOptions = ParcelReader.readParcelable(
                            parcel,
                            header,
                            VideoOptionsParcel.CREATOR);
                    break;
                case 7:
                    requestCustomMuted = ParcelReader.readBoolean(
                            parcel,
                            header);
                    break;
                case 8:
                    mediaAspectRatio = ParcelReader.readInt(
                            parcel,
                            header);
                    break;
                default:
                    // Because unknown ids are skipped, parcels that carry extra fields still
                    // decode.
                    ParcelReader.skipUnknownField(
                            parcel,
                            header);
            }
        }
        ParcelReader.ensureAtEnd(
                parcel,
                end);
        return new NativeAdOptionsParcel(
                parcelVersion,
                requestMultipleImages,
                imageOrientation,
                returnUrlsForImages,
                adChoicesPlacement,
                videoOptions,
                requestCustomMuted,
                mediaAspectRatio);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NativeAdOptionsParcel[size];
    }
}
