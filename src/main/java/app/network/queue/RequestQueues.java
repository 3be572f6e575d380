/*
 * Builds one Volley queue lazily on the application context. Synchronization keeps concurrent
 * first calls from creating two, and a null field makes the next call build a fresh one.
 */
package app.network.queue;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueues {

    public static RequestQueue queue;

    // the app's one request queue
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
