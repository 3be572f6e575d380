/*
 * Lets a signed-in user earn points by watching ads, with a local watch count kept in
 * `SessionManager`. `watchads` shows an interstitial and, after a five-second countdown, asks the
 * server to credit `adPoints` and raises the count by one, as long as the count is below
 * `maxWatchAds`. Once the count reaches the limit, `install` resets it to zero and posts two
 * "watch_adsc" credits: 0.00 right away, then `bonusPoints` ten seconds later. `redeemPoints`
 * reloads the profile after each successful credit and takes back one count when a "watch_ads"
 * credit fails. `loadProfile` shows the points and their equivalent, and opens a full-screen
 * waiting dialog when the server's "watch_ads" field is anything but "Claim".
 */
package com.norrovan.moneyearn;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import app.network.queue.RequestQueues;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.core.helper.AppConfig;
import app.core.helper.SessionManager;
import app.core.helper.DialogDismissListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Watch_activity extends AppCompatActivity {

    public Toolbar toolbar;
    public AppConfig appConfig;
    public SessionManager session;
    public ProgressDialog loadingDialog;
    public LinearLayout watchButton;
    /**
     * Texts for the "count/limit" progress, the points total and its equivalent value.
     */
    public TextView watchCountText, coinText,usdText;
    public StartAppAd interstitialAd;
    /**
     * Holds whichever countdown was started last, from `watchads` or `install`; starting one
     * replaces the reference.
     */
    public CountDownTimer watchTimer;

    public void showToast(String message){
        Toast.makeText(this,""+message,Toast.LENGTH_LONG).show();
    }

    /**
     * Runs only once the local count has reached `maxWatchAds`; below that it only shows a toast.
     */
    public void install(View view) {
        if(session.getWatchCount()>=appConfig.maxWatchAds){
            reloadAd();
            watchButton.setClickable(false);
            redeemPoints("0.00", "watch_adsc");
            // Adds the negative of the current count, so a count of 10 becomes 0.
            session.addWatchCount(-session.getWatchCount());
            // Ten seconds at one-second ticks with nothing done per tick; at the end the bonus is
            // posted and the text shows the reset count, for example "0/10".
            watchTimer =     new CountDownTimer(10000, 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    redeemPoints("" + appConfig.bonusPoints, "watch_adsc");
                    watchCountText.setText(String.valueOf(session.getWatchCount()) + "/" + appConfig.maxWatchAds);
                }
            }.start();
        }
        else{
            showToast(" Watch All ads got this offer ! ");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash is turned off before the layout is set, and the SDK is initialised further
        // down before the ad object is created.
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_watch_activity);

        session = new SessionManager(this);
        appConfig  = new AppConfig();


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        loadingDialog = new ProgressDialog(this,R.style.Theme_MyDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.show();

        // Queued before `coinText` and `usdText` are looked up; the response is delivered on the
        // main thread after `onCreate` returns, so those fields are set by then.
        loadProfile();
        watchCountText = (TextView) findViewById(R.id.watchadstv);
        // Shows the stored count against the limit, for example "3/10".
        watchCountText.setText(String.valueOf(session.getWatchCount()) + "/" + appConfig.maxWatchAds);
        watchButton = (LinearLayout) findViewById(R.id.watchads);
        LinearLayout watchLayout =  (LinearLayout) findViewById(R.id.watchads);
        coinText = (TextView)findViewById(R.id.cointextid);

        usdText = (TextView)findViewById(R.id.usdid);

        StartAppSDK.init(this, appConfig.startAppId, true);
        interstitialAd = new StartAppAd(this);
        interstitialAd.loadAd();
        interstitialAd.showAd();



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id==android.R.id.home){
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * On success writes "poin" and "equal" into the two texts. When "error" is true, the dialog is
     * dismissed and nothing else is shown.
     */
    public void loadProfile(){
        StringRequest mRequestPost = new StringRequest(Request.Method.POST,appConfig.profileUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    loadingDialog.dismiss();

                    JSONObject mainJson = new JSONObject(response);

                    if(!mainJson.getBoolean("error")){
                        coinText.setText(mainJson.getString("poin"));
                        usdText.setText(mainJson.getString("equal"));
                        // "Claim" means ads may be watched now and nothing more is shown; any
                        // other value is treated as the remaining-time text.
                        if(mainJson.getString("watch_ads").equals("Claim")){

                        }
                        else{
                            // still waiting: show the remaining time
                            final Dialog timerDialog = new Dialog(Watch_activity.this);
                            timerDialog.setContentView(R.layout.waiter_layout);
                            // -1 is `MATCH_PARENT`, so the dialog fills the screen in both
                            // directions.
                            timerDialog.getWindow().setLayout(-1, -1);
                            timerDialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
                            ((TextView)timerDialog.findViewById(R.id.timer)).setText(mainJson.getString("watch_ads") +" Left");
                            timerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Inside this listener `this` is the anonymous response listener, not
                            // the activity.
                            timerDialog.findViewById(R.id.closid).setOnClickListener(new DialogDismissListener(this,timerDialog));
                            timerDialog.setCancelable(false);
                            timerDialog.show();
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                showToast("" + error);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", session.getEmail());
                params.put("password", session.getPassword());


                return params;
            }

        };
        mRequestPost.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1f));
        RequestQueue requestQueue = RequestQueues.getRequestQueue(this);
        requestQueue.add(mRequestPost);
    }

    /**
     * Shows the ad right after asking it to load; `watchads` and `install` both use this.
     */
    public void reloadAd(){
        interstitialAd.loadAd();
        interstitialAd.showAd();
    }

    /**
     * The button is disabled during the five-second countdown and re-enabled in `onFinish`.
     */
    public void watchads(View view) {
        final TextView timerText = (TextView) findViewById(R.id.wtimer);
        if (session.getWatchCount() <appConfig.maxWatchAds) {
            watchButton.setClickable(false);
            reloadAd();
            watchTimer = new CountDownTimer(5000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the fraction, so 4,300 ms left shows as "4".
                    timerText.setText("" + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    timerText.setText("00");
                    watchButton.setClickable(true);
                    // The credit request is only queued, so the count below goes up before any
                    // error listener can take it back down.
                    redeemPoints("" + appConfig.adPoints, "watch_ads");
                    session.addWatchCount(1);
                    watchCountText.setText(String.valueOf(session.getWatchCount()) + "/" + appConfig.maxWatchAds);
                }
            }.start();
        }
        else{
            showToast("Please Get Bonus try again after some time !");
        }
    }

    /**
     * Posts a credit to `addPointsUrl` tagged with `way`. A success with "error" false refreshes
     * the profile, and a JSON parse failure is only printed.
     */
    public final void redeemPoints(final String points, final String way) {
        StringRequest mRequestPost = new StringRequest(Request.Method.POST, appConfig.addPointsUrl, new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    if (!new JSONObject(response).getBoolean("error")) {
                        loadProfile();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                showToast("" + volleyError);
                // the ad's points were not credited: it does not count
                if (way.equals("watch_ads")) {
                    session.addWatchCount(-1);
                    watchCountText.setText(String.valueOf(session.getWatchCount()) + "/" + appConfig.maxWatchAds);
                }
            }
        }) {
            // Credentials, amount, tag, stored location and the app's FCM id go in the form body.
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", Watch_activity.this.session.getEmail());
                params.put("points", points);
                params.put("way", way);
                params.put("locationa", Watch_activity.this.session.getLocation());
                params.put("FCM_APP_ID",Watch_activity.this.appConfig.fcmAppId);
                params.put("password", Watch_activity.this.session.getPassword());
                return params;
            }
        };
        // 50,000 ms first try and one retry; with multiplier 1.0 Volley doubles the retry timeout
        // to 100,000 ms.
        mRequestPost.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        RequestQueues.getRequestQueue(this).add(mRequestPost);
    }
}
