// Stand-in for IAdListener.Stub (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package com.google.android.gms.internal.ads;

public abstract class AdListenerStub extends BaseStub implements IAdListener {
    public AdListenerStub() {
        super("com.google.android.gms.ads.internal.client.IAdListener");
    }

    public abstract void d();

    @Override
    public abstract void c0(int errorCode);

    public abstract void zzb();

    public abstract void e();

    public abstract void b();

    public abstract void f();

    public abstract void V1(AdErrorParcel error);
}
