// Stand-in for IOnPaidEventListener.Stub (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package com.google.android.gms.internal.ads;

public abstract class h1_2 extends b_2 implements i1_2 {
    public h1_2() {
        super("com.google.android.gms.ads.internal.client.IOnPaidEventListener");
    }
}
