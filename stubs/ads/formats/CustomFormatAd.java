// Stand-in for NativeCustomFormatAd and its listeners (public API, renamed) (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package ads.formats;

public interface CustomFormatAd {
    interface OnLoadedListener {
        void onLoaded(CustomFormatAd ad);
    }

    interface SecondaryListener {
        void onCustomClick(CustomFormatAd ad, String assetName);
    }
}
