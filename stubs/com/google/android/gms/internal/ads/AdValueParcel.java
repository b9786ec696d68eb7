// Stand-in for AdValueParcel: precision, currency code, value in micros (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package com.google.android.gms.internal.ads;

public final class AdValueParcel {
    public final int p;
    public final String q;
    public final long r;

    public AdValueParcel(int precision, String currencyCode, long valueMicros) {
        this.p = precision;
        this.q = currencyCode;
        this.r = valueMicros;
    }
}
