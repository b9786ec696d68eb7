/*
 * Holds the listeners for a custom-format ad request and creates the binder stubs that call back
 * into it. A loaded raw ad is wrapped in a CustomFormatAdImpl once, and that wrapper is cached.
 */
package ads.client;

import ads.formats.CustomFormatAd;

public final class AdapterHolder {
    private CustomFormatAd cachedAdapter;

    /**
     * Package-private so that the callback stubs created here can read them.
     */
    final CustomFormatAd.OnLoadedListener loadedListener;
    final CustomFormatAd.SecondaryListener customClickListener;

    public AdapterHolder(CustomFormatAd.OnLoadedListener loadedListener, CustomFormatAd.SecondaryListener customClickListener) {
        this.loadedListener = loadedListener;
        this.customClickListener = customClickListener;
    }

    synchronized final CustomFormatAd getOrCreateAdapter(com.google.android.gms.internal.ads.INativeCustomFormatAd rawAd) {
        CustomFormatAd cached = this.cachedAdapter;
        // After the first call, later raw ads are ignored and the cached wrapper is returned.
        // Because the method is synchronized, two concurrent calls cannot create two wrappers.
        if (cached != null) {
            return cached;
        }
        CustomFormatAdImpl created = new CustomFormatAdImpl(rawAd);
        this.cachedAdapter = created;
        return created;
    }

    public final com.google.android.gms.internal.ads.IOnCustomFormatAdLoadedListener createCallbackStub() {
        return new RequestHandlerStub(this);
    }

    public final com.google.android.gms.internal.ads.IOnCustomClickListener createOptionalStub() {
        // Without a click listener no click stub is built, and callers receive null.
        if (this.customClickListener == null) {
            return null;
        }
        return new SecondaryListenerStub(this, null);
    }
}
