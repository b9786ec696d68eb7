/*
 * Runnable that reports an invalid-request load failure to its owning loader's listener, if one is
 * set.
 */
package ads.client;

import android.os.RemoteException;

import com.google.android.gms.ads.AdRequest;

final class FailedLoadNotifier implements Runnable {
    final LightweightAdLoader owner;

    FailedLoadNotifier(LightweightAdLoader lightweightAdLoader) {
        this.owner = lightweightAdLoader;
    }

    @Override
    public final void run() {
        // The listener is read when the task runs, not when it was posted. A remote failure is
        // logged instead of being thrown.
        if (this.owner.listener != null) {
            try {
                this.owner.listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            } catch (RemoteException e) {
                AdLog.logWarning("Could not notify onAdFailedToLoad event.", e);
            }
        }
    }
}
