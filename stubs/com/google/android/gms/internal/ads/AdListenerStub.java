// Stand-in for IAdListener.Stub (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package com.google.android.gms.internal.ads;

public abstract class AdListenerStub extends BaseStub implements IAdListener {
    public AdListenerStub() {
        super("com.google.android.gms.ads.internal.client.IAdListener");
    }

    public abstract void onAdClicked();

    @Override
    public abstract void onAdFailedToLoad(int errorCode);

    public abstract void onAdClosed();

    public abstract void onAdOpened();

    public abstract void onAdLoaded();

    public abstract void onAdImpression();

    public abstract void onAdFailedToLoadWithError(AdErrorParcel error);
}
