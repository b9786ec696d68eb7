// Stand-in for the IInAppPurchaseListener binder proxy (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package ads.client;

import android.os.IBinder;

final class InAppPurchaseListenerProxy extends com.google.android.gms.internal.ads.BaseProxy implements InAppPurchaseListener {
    InAppPurchaseListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.purchase.client.IInAppPurchaseListener");
    }
}
