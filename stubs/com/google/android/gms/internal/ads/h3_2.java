// Stand-in for IOnUnifiedNativeAdLoadedListener.Stub (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package com.google.android.gms.internal.ads;

public abstract class h3_2 extends b_2 {
    public h3_2() {
        super("com.google.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener");
    }

    public abstract void T4(k3_2 ad);
}
