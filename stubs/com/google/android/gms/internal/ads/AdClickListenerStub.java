// Stand-in for IAdClickListener.Stub (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package com.google.android.gms.internal.ads;

public abstract class AdClickListenerStub extends BaseStub implements IAdClickListener {
    public AdClickListenerStub() {
        super("com.google.android.gms.ads.internal.client.IAdClickListener");
    }

    @Override
    public abstract void onAdClicked();
}
