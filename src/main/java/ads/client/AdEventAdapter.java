/*
 * Passes paid-event callbacks to an EventValueListener. Each AdValueParcel becomes an EventValue
 * built from its precision type, currency code and value in micros.
 */
package ads.client;

import ads.sdk.EventValue;
import ads.sdk.EventValueListener;

public final class AdEventAdapter extends com.google.android.gms.internal.ads.OnPaidEventListenerStub {
    private final EventValueListener listener;

    public AdEventAdapter(EventValueListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onPaidEvent(com.google.android.gms.internal.ads.AdValueParcel event) {
        // With a null listener, every paid event is dropped without building an EventValue.
        if (this.listener != null) {
            this.listener.onEventValue(EventValue.from(
                    event.precisionType,
                    event.currencyCode,
                    event.valueMicros));
        }
    }
}
