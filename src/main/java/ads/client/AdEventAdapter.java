package ads.client;

import ads.sdk.EventValue;
import ads.sdk.EventValueListener;

public final class AdEventAdapter extends com.google.android.gms.internal.ads.OnPaidEventListenerStub {
    private final EventValueListener listener;

    public AdEventAdapter(EventValueListener listener) {
        this.listener = listener;
    }

    @Override
    public final void R2(com.google.android.gms.internal.ads.AdValueParcel event) {
        if (this.listener != null) {
            EventValueListener target = this.listener;
            EventValue value = EventValue.from(
                    event.p,
                    event.q,
                    event.r);
            target.onEventValue(value);
        }
    }
}
