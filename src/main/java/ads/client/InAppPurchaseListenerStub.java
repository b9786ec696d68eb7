/*
 * Stub base registered under the in-app purchase listener descriptor. asInterface turns a raw
 * binder into that listener interface.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

public final class InAppPurchaseListenerStub extends com.google.android.gms.internal.ads.BaseStub implements InAppPurchaseListener {
    public static InAppPurchaseListener asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.purchase.client.IInAppPurchaseListener");
        // A same-process binder gives its local object, which is used as is. A remote binder is
        // wrapped in an InAppPurchaseListenerProxy, and null stays null.
        if (queryLocalInterface instanceof InAppPurchaseListener) {
            return (InAppPurchaseListener) queryLocalInterface;
        }
        return new InAppPurchaseListenerProxy(iBinder);
    }

    protected InAppPurchaseListenerStub() {
        super("com.google.android.gms.ads.internal.purchase.client.IInAppPurchaseListener");
    }
}
