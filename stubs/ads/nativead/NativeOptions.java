// Stand-in for nativead.NativeAdOptions and its Builder (public API, renamed) (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package ads.nativead;

import ads.sdk.VideoSettings;

public final class NativeOptions {
    private final boolean requestMultipleImages;
    private final boolean returnUrlsForImages;
    private final boolean requestCustomMuted;
    private final int mediaAspectRatio;
    private final VideoSettings videoSettings;
    private final int adChoicesPlacement;

    private NativeOptions(Builder builder) {
        requestMultipleImages = builder.requestMultipleImages;
        returnUrlsForImages = builder.returnUrlsForImages;
        requestCustomMuted = builder.requestCustomMuted;
        mediaAspectRatio = builder.mediaAspectRatio;
        videoSettings = builder.videoSettings;
        adChoicesPlacement = builder.adChoicesPlacement;
    }

    public boolean shouldRequestMultipleImages() {
        return requestMultipleImages;
    }

    public boolean shouldReturnUrlsForImageAssets() {
        return returnUrlsForImages;
    }

    public boolean getRequestCustomMuteThisAd() {
        return requestCustomMuted;
    }

    public int getMediaAspectRatio() {
        return mediaAspectRatio;
    }

    public VideoSettings getVideoOptions() {
        return videoSettings;
    }

    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    public static final class Builder {
        private boolean requestMultipleImages;
        private boolean returnUrlsForImages;
        private boolean requestCustomMuted;
        private int mediaAspectRatio = 1;
        private VideoSettings videoSettings;
        private int adChoicesPlacement = 1;

        public Builder() {
        }

        public Builder setRequestMultipleImages(boolean value) {
            requestMultipleImages = value;
            return this;
        }

        public Builder setReturnUrlsForImages(boolean value) {
            returnUrlsForImages = value;
            return this;
        }

        public Builder setRequestCustomMuted(boolean value) {
            requestCustomMuted = value;
            return this;
        }

        public Builder setMediaAspectRatio(int value) {
            mediaAspectRatio = value;
            return this;
        }

        public Builder setVideoSettings(VideoSettings value) {
            videoSettings = value;
            return this;
        }

        public Builder setAdChoicesPlacement(int value) {
            adChoicesPlacement = value;
            return this;
        }

        public NativeOptions build() {
            return new NativeOptions(this);
        }
    }
}
