/*
 * Stub base for the adapter initialization callback. It registers its interface descriptor on
 * construction and turns raw binders back into the callback interface.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdapterInitializationCallbackStub extends com.google.android.gms.internal.ads.BaseStub implements AdapterInitializationCallback {
    public static AdapterInitializationCallback asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A binder in the same process returns its local object for this descriptor, which is used
        // directly. Any other binder is wrapped in a new proxy, and a null binder gives null.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.initialization.IAdapterInitializationCallback");
        if (queryLocalInterface instanceof AdapterInitializationCallback) {
            return (AdapterInitializationCallback) queryLocalInterface;
        }
        return new AdapterInitializationCallbackProxy(iBinder);
    }

    protected AdapterInitializationCallbackStub() {
        super("com.google.android.gms.ads.internal.initialization.IAdapterInitializationCallback");
    }
}
