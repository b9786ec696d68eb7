// Stand-in for the SDK's main-thread handler holder (zzayx) (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package ads.client;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    public static final Handler handler = new MessageHandler(Looper.getMainLooper());

    private MainThread() {
    }
}
