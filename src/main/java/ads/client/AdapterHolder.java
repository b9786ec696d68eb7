package ads.client;

import ads.formats.CustomFormatAd;

public final class AdapterHolder {
    private CustomFormatAd cachedAdapter;

    final CustomFormatAd.OnLoadedListener primaryFactory;
    final CustomFormatAd.SecondaryListener secondaryFactory;

    public AdapterHolder(CustomFormatAd.OnLoadedListener primaryFactory, CustomFormatAd.SecondaryListener secondaryFactory) {
        this.primaryFactory = primaryFactory;
        this.secondaryFactory = secondaryFactory;
    }

    /**
     * Synchronized so concurrent callbacks build only one adapter. The first raw ad wins, and
     * later raw ads are ignored once one is cached.
     */
    synchronized final CustomFormatAd getOrCreateAdapter(com.google.android.gms.internal.ads.INativeCustomFormatAd rawAd) {
        CustomFormatAd cached = this.cachedAdapter;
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

    /**
     * Returns null when no secondary listener was given, so callers must accept a missing stub.
     */
    public final com.google.android.gms.internal.ads.IOnCustomClickListener createOptionalStub() {
        CustomFormatAd.SecondaryListener secondary;
        secondary = this.secondaryFactory;
        if (secondary == null) {
            return null;
        }
        return new SecondaryListenerStub(this, null);
    }
}
