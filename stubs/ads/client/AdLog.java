// Stand-in for the SDK's logger (zzazh), tag "Ads" (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package ads.client;

import android.util.Log;

public final class AdLog {
    private static final String TAG = "Ads";

    private AdLog() {
    }

    public static void logWarning(String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    public static void logException(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
