// Stand-in for IOnUnifiedNativeAdLoadedListener.Stub (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package com.google.android.gms.internal.ads;

public abstract class OnUnifiedNativeAdLoadedListenerStub extends BaseStub {
    public OnUnifiedNativeAdLoadedListenerStub() {
        super("com.google.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener");
    }

    public abstract void onUnifiedNativeAdLoaded(IUnifiedNativeAd ad);
}
