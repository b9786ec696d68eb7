/*
 * Binder stub base registered under the Play Store purchase listener descriptor. asInterface
 * converts a raw binder into the listener interface.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

public final class PlayStorePurchaseListenerStub extends com.google.android.gms.internal.ads.BaseStub implements PlayStorePurchaseListener {
    public static PlayStorePurchaseListener asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A null binder gives null. A local object for this descriptor is returned directly, and
        // any other binder is wrapped in a PlayStorePurchaseListenerProxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.purchase.client.IPlayStorePurchaseListener");
        if (queryLocalInterface instanceof PlayStorePurchaseListener) {
            return (PlayStorePurchaseListener) queryLocalInterface;
        }
        return new PlayStorePurchaseListenerProxy(iBinder);
    }

    protected PlayStorePurchaseListenerStub() {
        super("com.google.android.gms.ads.internal.purchase.client.IPlayStorePurchaseListener");
    }
}
