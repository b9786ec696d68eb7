// Stand-in for Google Play services' GoogleApiClient (play-services-base): a client that is always connected
// to the stand-in sign-in service; only the members the app calls.
package com.google.android.gms.common.api;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.common.ConnectionResult;
import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {
    private final Context context;
    private final Map<Api<?>, Object> apis;

    GoogleApiClient(Context context, Map<Api<?>, Object> apis) {
        this.context = context;
        this.apis = apis;
    }

    public Context getContext() { return context; }

    public boolean hasApi(Api<?> api) { return apis.containsKey(api); }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final Map<Api<?>, Object> apis = new HashMap<>();

        public Builder(Context context) { this.context = context; }

        /**
         * Ignores both arguments, so nothing ever connects, disconnects or reports a failure,
         * unlike the SDK, which ties the connection to the activity.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) { return this; }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() { return new GoogleApiClient(context, apis); }
    }
}
