// Stand-in for the ad click callback (AdClickListener) (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package ads.client;

public interface AdCallback {
    void onEvent();
}
