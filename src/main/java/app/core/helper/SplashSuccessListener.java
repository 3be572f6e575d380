package app.core.helper;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

// the answer to versionUrl: keeps the country it carries as the session's location
public class SplashSuccessListener implements Response.Listener<JSONObject> {

    public final Context context;

    public SplashSuccessListener(Context context) {
        this.context = context;
    }

    /**
     * A reply without "country" stores an empty string, replacing any earlier location.
     */
    @Override
    public void onResponse(JSONObject response) {
        new SessionManager(context).setLocation(response.optString("country"));
    }
}
