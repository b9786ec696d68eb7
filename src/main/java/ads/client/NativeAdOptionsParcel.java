/*
 * Carries native ad options across a parcel as a versioned tagged object with eight fields. It is
 * either built from NativeAdSettings, which stamps version 4 and copies any video options into a
 * VideoOptionsParcel, or read back by NativeAdOptionsParcelCreator. toNativeAdOptions turns a
 * parcel into NativeOptions, applying only the fields that the stored version is treated as
 * carrying.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import ads.formats.NativeAdSettings;
import ads.nativead.NativeOptions;
import ads.parcel.ParcelWriter;
import ads.parcel.ParcelableBase;
import ads.sdk.VideoSettings;

public final class NativeAdOptionsParcel extends ParcelableBase {
    public static final Parcelable.Creator<NativeAdOptionsParcel> CREATOR = new NativeAdOptionsParcelCreator();
    public final VideoOptionsParcel videoOptions;
    public final int adChoicesPlacement;
    public final boolean requestMultipleImages;
    public final boolean returnUrlsForImages;
    public final int imageOrientation;
    /**
     * Chooses which fields toNativeAdOptions applies; the settings constructor always sets it to
     * 4.
     */
    public final int parcelVersion;
    public final boolean requestCustomMuted;
    public final int mediaAspectRatio;

    public NativeAdOptionsParcel(
            int parcelVersion,
            boolean requestMultipleImages,
            int imageOrientation,
            boolean returnUrlsForImages,
            int adChoicesPlacement,
            VideoOptionsParcel videoOptions,
            boolean requestCustomMuted,
            int mediaAspectRatio
    ) {
        this.parcelVersion = parcelVersion;
        this.requestMultipleImages = requestMultipleImages;
        this.imageOrientation = imageOrientation;
        this.returnUrlsForImages = returnUrlsForImages;
        this.adChoicesPlacement = adChoicesPlacement;
        this.videoOptions = videoOptions;
        this.requestCustomMuted = requestCustomMuted;
        this.mediaAspectRatio = mediaAspectRatio;
    }

    public NativeAdOptionsParcel(NativeAdSettings settings) {
        // Video options are wrapped only when present, so a null from getVideoOptions leaves the
        // field null.
        this(
                4,
                settings.getRequestMultipleImages(),
                settings.getImageOrientation(),
                settings.getReturnUrlsForImages(),
                settings.getAdChoicesPlacement(),
                settings.getVideoOptions() != null ? new VideoOptionsParcel(settings.getVideoOptions()) : null,
                settings.getRequestCustomMuted(),
                settings.getMediaAspectRatio()
        );
    }

    public static NativeOptions toNativeAdOptions(NativeAdOptionsParcel nativeAdOptionsParcel) {
        NativeOptions.Builder builder = new NativeOptions.Builder();
        // A null parcel gives options built from the builder's defaults.
        if (nativeAdOptionsParcel == null) {
            return builder.build();
        }
        // Newer parcel versions carry more fields; each version falls through to the fields of the older ones.
        int version = nativeAdOptionsParcel.parcelVersion;
        // Version 4 applies muted, aspect ratio, video, AdChoices placement, multiple images and
        // URLs. Version 3 drops muted and aspect ratio. Version 2 keeps only AdChoices placement,
        // multiple images and URLs.
        if (version != 2) {
            if (version != 3) {
                if (version != 4) {
                    // Any version other than 2, 3 or 4 applies only the two image flags. That
                    // includes 0, which a parcel without field 1 decodes to, and any value above
                    // 4.
                    builder.setRequestMultipleImages(nativeAdOptionsParcel.requestMultipleImages);
                    builder.setReturnUrlsForImages(nativeAdOptionsParcel.returnUrlsForImages);
                    return builder.build();
                }
                builder.setRequestCustomMuted(nativeAdOptionsParcel.requestCustomMuted);
                builder.setMediaAspectRatio(nativeAdOptionsParcel.mediaAspectRatio);
            }
            VideoOptionsParcel videoOptions = nativeAdOptionsParcel.videoOptions;
            if (videoOptions != null) {
                // Video settings are set only when the parcel carries video options, and only for
                // versions 3 and 4.
                builder.setVideoSettings(new VideoSettings(videoOptions));
            }
        }
        builder.setAdChoicesPlacement(nativeAdOptionsParcel.adChoicesPlacement);
        builder.setRequestMultipleImages(nativeAdOptionsParcel.requestMultipleImages);
        builder.setReturnUrlsForImages(nativeAdOptionsParcel.returnUrlsForImages);
        return builder.build();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field ids 1 to 8 follow the constructor's argument order, not the order the fields are
        // declared in, and they must match the creator's cases.
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(
                parcel,
                1,
                this.parcelVersion);
        ParcelWriter.writeBoolean(
                parcel,
                2,
                this.requestMultipleImages);
        ParcelWriter.writeInt(
                parcel,
                3,
                this.imageOrientation);
        ParcelWriter.writeBoolean(
                parcel,
                4,
                this.returnUrlsForImages);
        ParcelWriter.writeInt(
                parcel,
                5,
                this.adChoicesPlacement);
        // The nested video options object is written with the same flags passed to this method,
        // and it may be null.
        ParcelWriter.writeParcelable(
                parcel,
                6,
                this.videoOptions,
                flags,
                false);
        ParcelWriter.writeBoolean(
                parcel,
                7,
                this.requestCustomMuted);
        ParcelWriter.writeInt(
                parcel,
                8,
                this.mediaAspectRatio);
        ParcelWriter.finishObjectHeader(
                parcel,
                start);
    }
}
