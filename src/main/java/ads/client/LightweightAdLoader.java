/*
 * Ad manager that cannot load ads. loadAd logs that Google Play services is missing or out of
 * date, posts a FailedLoadNotifier to MainThread.handler and returns false. The ad listener is the
 * only argument stored anywhere, and it is kept for that notifier. Every other setter discards its
 * argument. Every getter returns null, false or an empty Bundle, and the callback overload of
 * loadAd does nothing.
 */
package ads.client;

import android.os.Bundle;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class LightweightAdLoader extends com.google.android.gms.internal.ads.AdManagerStub {
    /**
     * Package-private so that FailedLoadNotifier can read it. It is set only through setAdListener
     * and may be null.
     */
    com.google.android.gms.internal.ads.IAdListener listener;

    @Override
    public final boolean C() {
        return false;
    }

    @Override
    public final void E2(VersionParcel versionParcel) {
    }

    @Override
    public final IObjectWrapper f() {
        return null;
    }

    @Override
    public final void setAdListener(com.google.android.gms.internal.ads.IAdListener listener) {
        // This listener decides whether the posted failure notification reaches anyone.
        this.listener = listener;
    }

    @Override
    public final void setVideoOptions(VideoOptionsParcel videoOptions) {
    }

    @Override
    public final void N3(AdManagerListener managerListener) {
    }

    @Override
    public final void h() {
    }

    @Override
    public final void m() {
    }

    @Override
    public final void i4(com.google.android.gms.internal.ads.u0_2 value) {
    }

    @Override
    public final String J() {
        return null;
    }

    @Override
    public final void j1(AdManagerEvents events) {
    }

    /**
     * Click, app-event and paid-event listeners are all dropped; the ad listener is the only one
     * kept.
     */
    @Override
    public final void setAdClickListener(com.google.android.gms.internal.ads.IAdClickListener listener) {
    }

    @Override
    public final void p() {
    }

    @Override
    public final void u0(AdManagerHandler handler) {
    }

    @Override
    public final void Z0(AdManagerCallback callback) {
    }

    @Override
    public final void setAppEventListener(com.google.android.gms.internal.ads.IAppEventListener listener) {
    }

    @Override
    public final void p0(AdManagerOption option) {
    }

    @Override
    public final boolean i() {
        return false;
    }

    @Override
    public final void U1(boolean z) {
    }

    @Override
    public final void t3(boolean z) {
    }

    @Override
    public final void setInAppPurchaseListener(InAppPurchaseListener inAppPurchaseListener) {
    }

    @Override
    public final void setPlayStorePurchaseListener(PlayStorePurchaseListener playStorePurchaseListener, String str) {
    }

    @Override
    public final void J4(String value) {
    }

    @Override
    public final String t() {
        return null;
    }

    @Override
    public final void W0(IObjectWrapper iObjectWrapper) {
    }

    @Override
    public final void l() {
    }

    @Override
    public final void n() {
    }

    @Override
    public final void setAdSize(AdSizeParcel adSize) {
    }

    @Override
    public final AdSizeParcel getAdSize() {
        return null;
    }

    @Override
    public final void s2(com.google.android.gms.internal.ads.x0_2 value) {
    }

    @Override
    public final void setOnPaidEventListener(com.google.android.gms.internal.ads.IOnPaidEventListener listener) {
    }

    @Override
    public final boolean loadAd(AdRequestParcel request) {
        AdLog.logError("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        // Posting makes the failure callback run after loadAd has returned. The listener is read
        // only when the task runs, so a listener set just after this call is still notified.
        MainThread.handler.post(new FailedLoadNotifier(this));
        return false;
    }

    @Override
    public final com.google.android.gms.internal.ads.IVideoController getVideoController() {
        return null;
    }

    @Override
    public final void k1(String value) {
    }

    @Override
    public final com.google.android.gms.internal.ads.IResponseInfo getResponseInfo() {
        return null;
    }

    @Override
    public final String s() {
        return null;
    }

    /**
     * This overload neither logs nor notifies, and returns without using the callback.
     */
    @Override
    public final void loadAd(AdRequestParcel request, com.google.android.gms.internal.ads.IAdLoadCallback callback) {
    }

    @Override
    public final com.google.android.gms.internal.ads.IAppEventListener getAppEventListener() {
        return null;
    }

    @Override
    public final Bundle u() {
        // Each call creates a new empty Bundle instead of returning null.
        return new Bundle();
    }

    @Override
    public final com.google.android.gms.internal.ads.IAdListener getAdListener() {
        // Returns null even after a listener was set through setAdListener.
        return null;
    }
}
