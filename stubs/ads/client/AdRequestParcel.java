// Stand-in for AdRequestParcel (zzuh) (type only) (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package ads.client;

public final class AdRequestParcel {
}
