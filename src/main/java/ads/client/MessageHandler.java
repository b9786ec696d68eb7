/*
 * Handler whose dispatchMessage is final. It sends every message through the overridable
 * dispatchOwnMessage, which by default does the standard Handler dispatch.
 */
package ads.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MessageHandler extends Handler {
    public MessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void dispatchMessage(Message message) {
        dispatchOwnMessage(message);
    }

    protected void dispatchOwnMessage(Message message) {
        super.dispatchMessage(message);
    }
}
