// Stand-in for IAdManager.Stub (the 40 calls of the app's SDK version) (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package com.google.android.gms.internal.ads;

import android.os.Bundle;

import ads.client.AdManagerCallback;
import ads.client.AdManagerEvents;
import ads.client.AdManagerHandler;
import ads.client.AdManagerListener;
import ads.client.AdManagerOption;
import ads.client.AdRequestParcel;
import ads.client.AdSizeParcel;
import ads.client.InAppPurchaseListener;
import ads.client.PlayStorePurchaseListener;
import ads.client.VersionParcel;
import ads.client.VideoOptionsParcel;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * BaseStub has no onTransact override, so a remote call through this Binder never reaches these
 * methods, unlike the SDK's generated stub, which unmarshals each transaction code and calls the
 * matching method.
 */
public abstract class AdManagerStub extends BaseStub {
    public AdManagerStub() {
        super("com.google.android.gms.ads.internal.client.IAdManager");
    }

    public abstract boolean C();

    public abstract void E2(VersionParcel v);

    public abstract IObjectWrapper f();

    public abstract void setAdListener(IAdListener listener);

    public abstract void setVideoOptions(VideoOptionsParcel videoOptions);

    public abstract void N3(AdManagerListener managerListener);

    public abstract void h();

    public abstract void m();

    public abstract void i4(u0_2 value);

    public abstract String J();

    public abstract void j1(AdManagerEvents events);

    public abstract void setAdClickListener(IAdClickListener listener);

    public abstract void p();

    public abstract void u0(AdManagerHandler handler);

    public abstract void Z0(AdManagerCallback callback);

    public abstract void setAppEventListener(IAppEventListener listener);

    public abstract void p0(AdManagerOption option);

    public abstract boolean i();

    public abstract void U1(boolean z);

    public abstract void t3(boolean z);

    public abstract void setInAppPurchaseListener(InAppPurchaseListener listener);

    public abstract void setPlayStorePurchaseListener(PlayStorePurchaseListener listener, String s);

    public abstract void J4(String value);

    public abstract String t();

    public abstract void W0(IObjectWrapper wrapper);

    public abstract void l();

    public abstract void n();

    public abstract void setAdSize(AdSizeParcel adSize);

    public abstract AdSizeParcel getAdSize();

    public abstract void s2(x0_2 value);

    public abstract void setOnPaidEventListener(IOnPaidEventListener listener);

    public abstract boolean loadAd(AdRequestParcel request);

    public abstract IVideoController getVideoController();

    public abstract void k1(String value);

    public abstract IResponseInfo getResponseInfo();

    public abstract String s();

    public abstract void loadAd(AdRequestParcel request, IAdLoadCallback callback);

    public abstract IAppEventListener getAppEventListener();

    public abstract Bundle u();

    public abstract IAdListener getAdListener();
}
