/*
 * Wraps each loaded unified native ad from the binder in a new UnifiedFormatAdImpl and passes it
 * to the callback, which must not be null.
 */
package ads.client;

import ads.formats.UnifiedFormatAd;

public final class ListenerStub extends com.google.android.gms.internal.ads.OnUnifiedNativeAdLoadedListenerStub {
    private final UnifiedFormatAd.OnLoadedListener callback;

    public ListenerStub(UnifiedFormatAd.OnLoadedListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(com.google.android.gms.internal.ads.IUnifiedNativeAd source) {
        this.callback.onLoaded(new com.google.android.gms.internal.ads.UnifiedFormatAdImpl(source));
    }
}
