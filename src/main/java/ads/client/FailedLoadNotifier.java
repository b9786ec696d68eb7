package ads.client;

import android.os.RemoteException;

final class FailedLoadNotifier implements Runnable {
    final LightweightAdLoader owner;

    FailedLoadNotifier(LightweightAdLoader lightweightAdLoader) {
        this.owner = lightweightAdLoader;
    }

    @Override
    public final void run() {
        // With no listener set, the failure is dropped; a remote error is only logged.
        if (this.owner.listener != null) {
            try {
                this.owner.listener.onAdFailedToLoad(1);
            } catch (RemoteException e) {
                AdLog.logWarning("Could not notify onAdFailedToLoad event.", e);
            }
        }
    }
}
