// Stand-in for OnPaidEventListener (public API, renamed) (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package ads.sdk;

public interface EventValueListener {
    void onEventValue(EventValue value);
}
