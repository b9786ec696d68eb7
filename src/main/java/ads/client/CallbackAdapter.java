/*
 * Forwards each ad click to the given AdCallback's onEvent, so the callback must not be null.
 */
package ads.client;

public final class CallbackAdapter extends com.google.android.gms.internal.ads.AdClickListenerStub {
    private final AdCallback callback;

    public CallbackAdapter(AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAdClicked() {
        this.callback.onEvent();
    }
}
