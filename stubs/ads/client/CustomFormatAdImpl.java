// Stand-in for the custom format ad wrapper (zzado) (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package ads.client;

import ads.formats.CustomFormatAd;

public final class CustomFormatAdImpl implements CustomFormatAd {
    private final com.google.android.gms.internal.ads.INativeCustomFormatAd source;

    public CustomFormatAdImpl(com.google.android.gms.internal.ads.INativeCustomFormatAd source) {
        this.source = source;
    }
}
