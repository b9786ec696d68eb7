// Stand-in for UnifiedNativeAd and its loaded listener (public API, renamed) (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package ads.formats;

public abstract class UnifiedFormatAd {
    public interface OnLoadedListener {
        void onLoaded(UnifiedFormatAd ad);
    }
}
