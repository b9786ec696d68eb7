package ads.client;

import ads.sdk.AdEventListener;

/**
 * Forwards binder events to an optional listener; each method does nothing when the listener is
 * null.
 */
public final class AdListenerAdapter extends com.google.android.gms.internal.ads.AdListenerStub {
    private final AdEventListener listener;

    public AdListenerAdapter(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void d() {
        AdEventListener target = this.listener;
        if (target != null) {
            target.onAdClicked();
        }
    }

    /**
     * Numeric failure codes are ignored; failures reach the listener only through V1.
     */
    @Override
    public final void c0(int i) {
    }

    @Override
    public final void zzb() {
        AdEventListener target = this.listener;
        if (target != null) {
            target.onAdClosed();
        }
    }

    @Override
    public final void e() {
        AdEventListener target = this.listener;
        if (target != null) {
            target.onAdOpened();
        }
    }

    @Override
    public final void b() {
        AdEventListener target = this.listener;
        if (target != null) {
            target.onAdLoaded();
        }
    }

    @Override
    public final void f() {
        AdEventListener target = this.listener;
        if (target != null) {
            target.onAdImpression();
        }
    }

    @Override
    public final void V1(com.google.android.gms.internal.ads.AdErrorParcel details) {
        AdEventListener target = this.listener;
        if (target != null) {
            target.onAdFailedToLoad(details.K());
        }
    }
}
