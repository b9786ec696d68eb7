// Stand-in for formats.NativeAdOptions (public API, renamed) (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package ads.formats;

import ads.sdk.VideoSettings;

public final class NativeAdSettings {
    private final boolean requestMultipleImages;
    private final int imageOrientation;
    private final boolean returnUrlsForImages;
    private final int adChoicesPlacement;
    private final VideoSettings videoOptions;
    private final boolean requestCustomMuted;
    private final int mediaAspectRatio;

    public NativeAdSettings(boolean requestMultipleImages, int imageOrientation, boolean returnUrlsForImages,
                            int adChoicesPlacement, VideoSettings videoOptions, boolean requestCustomMuted,
                            int mediaAspectRatio) {
        this.requestMultipleImages = requestMultipleImages;
        this.imageOrientation = imageOrientation;
        this.returnUrlsForImages = returnUrlsForImages;
        this.adChoicesPlacement = adChoicesPlacement;
        this.videoOptions = videoOptions;
        this.requestCustomMuted = requestCustomMuted;
        this.mediaAspectRatio = mediaAspectRatio;
    }

    public boolean getRequestMultipleImages() {
        return requestMultipleImages;
    }

    public int getImageOrientation() {
        return imageOrientation;
    }

    public boolean getReturnUrlsForImages() {
        return returnUrlsForImages;
    }

    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    public VideoSettings getVideoOptions() {
        return videoOptions;
    }

    public boolean getRequestCustomMuted() {
        return requestCustomMuted;
    }

    public int getMediaAspectRatio() {
        return mediaAspectRatio;
    }
}
