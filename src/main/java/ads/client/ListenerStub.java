package ads.client;

import ads.formats.UnifiedFormatAd;

public final class ListenerStub extends com.google.android.gms.internal.ads.h3_2 {
    private final UnifiedFormatAd.OnLoadedListener callback;

    public ListenerStub(UnifiedFormatAd.OnLoadedListener callback) {
        this.callback = callback;
    }

    @Override
    public final void T4(com.google.android.gms.internal.ads.k3_2 source) {
        UnifiedFormatAd.OnLoadedListener listener = this.callback;
        // Each call wraps the source in a new object, so the listener gets a fresh instance every
        // time.
        com.google.android.gms.internal.ads.l3_2 loadedAd = new com.google.android.gms.internal.ads.l3_2(source);
        listener.onLoaded(loadedAd);
    }
}
