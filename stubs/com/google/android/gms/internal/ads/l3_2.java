// Stand-in for the unified native ad wrapper around IUnifiedNativeAd (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package com.google.android.gms.internal.ads;

import ads.formats.UnifiedFormatAd;

public class l3_2 extends UnifiedFormatAd {
    private final k3_2 source;

    public l3_2(k3_2 source) {
        this.source = source;
    }
}
