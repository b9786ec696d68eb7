// Stand-in for AdListener (public API, renamed) (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package ads.sdk;

import com.google.android.gms.ads.LoadAdError;

public abstract class AdEventListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdImpression() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
