/*
 * Volley error listener that toasts the error's string form, which starts with its class name, on
 * the application context. The toast therefore does not hold on to an activity.
 */
package app.core.helper;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SplashErrorListener implements Response.ErrorListener {

    public final Context context;

    public SplashErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Concatenating with "" turns a null error into the text "null".
        Toast.makeText(context.getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
    }
}
