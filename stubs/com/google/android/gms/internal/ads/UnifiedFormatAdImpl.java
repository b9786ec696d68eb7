// Stand-in for the unified native ad wrapper around IUnifiedNativeAd (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package com.google.android.gms.internal.ads;

import ads.formats.UnifiedFormatAd;

public class UnifiedFormatAdImpl extends UnifiedFormatAd {
    private final IUnifiedNativeAd source;

    public UnifiedFormatAdImpl(IUnifiedNativeAd source) {
        this.source = source;
    }
}
