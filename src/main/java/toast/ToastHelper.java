package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's short toast: the editor and the share helper call makeText(context, message).show().
 */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static Toast makeText(Context context, String message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
