/*
 * Builds toasts with a symbol prefixed to the message, an error mark or an info mark. The caller
 * still has to call show().
 */
package ui.toast.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static Toast error(Context context, String message, int duration) {
        return Toast.makeText(context, "\u2716 " + message, duration);
    }

    public static Toast info(Context context, String message, int duration) {
        return Toast.makeText(context, "\u2139 " + message, duration);
    }
}
