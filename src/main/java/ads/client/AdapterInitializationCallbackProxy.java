/*
 * Client-side proxy that wraps a remote binder under the adapter initialization callback's
 * interface descriptor.
 */
package ads.client;

import android.os.IBinder;

public final class AdapterInitializationCallbackProxy extends com.google.android.gms.internal.ads.BaseProxy implements AdapterInitializationCallback {
    AdapterInitializationCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.initialization.IAdapterInitializationCallback");
    }
}
