/*
 * Forwards ad lifecycle callbacks to an AdEventListener: clicked, closed, opened, loaded,
 * impression and failed with error. Nothing happens when the listener is null.
 */
package ads.client;

import ads.sdk.AdEventListener;

public final class AdListenerAdapter extends com.google.android.gms.internal.ads.AdListenerStub {
    private final AdEventListener listener;

    public AdListenerAdapter(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAdClicked() {
        // The field is copied into a local before the null check, and every forwarding method here
        // follows the same pattern.
        AdEventListener target = this.listener;
        if (target != null) {
            target.onAdClicked();
        }
    }

    /**
     * Numeric failure codes are ignored; failures reach the listener only through onAdFailedToLoadWithError.
     */
    @Override
    public final void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public final void onAdClosed() {
        AdEventListener target = this.listener;
        if (target != null) {
            target.onAdClosed();
        }
    }

    @Override
    public final void onAdOpened() {
        AdEventListener target = this.listener;
        if (target != null) {
            target.onAdOpened();
        }
    }

    @Override
    public final void onAdLoaded() {
        AdEventListener target = this.listener;
        if (target != null) {
            target.onAdLoaded();
        }
    }

    @Override
    public final void onAdImpression() {
        AdEventListener target = this.listener;
        if (target != null) {
            target.onAdImpression();
        }
    }

    @Override
    public final void onAdFailedToLoadWithError(com.google.android.gms.internal.ads.AdErrorParcel details) {
        AdEventListener target = this.listener;
        if (target != null) {
            // toLoadAdError converts the raw error parcel into a load-error object before the
            // listener receives it.
            target.onAdFailedToLoad(details.toLoadAdError());
        }
    }
}
