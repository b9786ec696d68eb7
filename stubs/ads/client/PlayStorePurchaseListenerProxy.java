// Stand-in for the IPlayStorePurchaseListener binder proxy (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package ads.client;

import android.os.IBinder;

final class PlayStorePurchaseListenerProxy extends com.google.android.gms.internal.ads.BaseProxy implements PlayStorePurchaseListener {
    PlayStorePurchaseListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.purchase.client.IPlayStorePurchaseListener");
    }
}
