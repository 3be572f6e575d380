/*
 * Shows a saved web link in a WebView while a five-minute countdown runs, then posts a reward
 * claim. onCreate builds the screen, starts the ads, the timer and a balance request; the progress
 * dialog shows while the page loads and is dismissed when loading reaches 100 or a network
 * callback arrives. When the countdown finishes, submitReward sends a points value read from
 * preferences. Leaving by back, the home button or destruction cancels the timer, which keeps a
 * claim from being posted after the screen is gone.
 */
package com.norrovan.moneyearn;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import app.core.helper.AppConfig;
import app.core.helper.SessionManager;


import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.network.queue.RequestQueues;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Youtubevideo extends AppCompatActivity {
    public AppConfig config;

    public CircularProgressBar progressRing;

    public ProgressDialog progressDialog;

    public SessionManager session;

    /**
     * Set by startTimer and cleared on back or home so onFinish cannot fire for a screen the user
     * has left.
     */
    public CountDownTimer timer;

    public TextView timerText;

    public InterstitialAd interstitialAd;
    public Toolbar toolbar;

    public StartAppAd startAppAd;
    public WebView webView;

    public Youtubevideo() {
    }

    /**
     * Posts credentials, the points, the reward type as "way", the stored location and
     * config.fcmAppId to rewardUrl. Only a reply with "error" true produces a message; a
     * successful claim is silent, and unparseable JSON toasts the exception text.
     */
    public final void submitReward(final String points, final String typeOfAds) {
        Request stringRequest = new StringRequest(1, this.config.rewardUrl, new Response.Listener() {
            public void onResponse(Object response) {
                try {
                    Youtubevideo.this.progressDialog.dismiss();
                    JSONObject json = new JSONObject((String) response);
                    if (json.getBoolean("error"))
                        Youtubevideo.this.showToast(json.getString("message"));
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    Youtubevideo.this.showToast("" + e);
                    return;
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Youtubevideo.this.progressDialog.dismiss();
                Youtubevideo.this.showToast("" + error);
            }
        }) {
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("email", Youtubevideo.this.session.getEmail());
                params.put("points", points);
                params.put("way", typeOfAds);
                params.put("locationa", Youtubevideo.this.session.getLocation());
                params.put("FCM_APP_ID", Youtubevideo.this.config.fcmAppId);
                params.put("password", Youtubevideo.this.session.getPassword());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0F));
        RequestQueue requestQueue = RequestQueues.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Cancelling the timer here stops onFinish from firing later and submitting a reward.
     */
    public void onBackPressed() {
        this.progressDialog.dismiss();
        super.onBackPressed();
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_youtubevideo);
        this.session = new SessionManager(this);
        this.config = new AppConfig();
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.progressDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage("Loading...");
        this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.progressDialog.show();
        this.progressRing = findViewById(R.id.circularProgressBar);
        this.timerText = findViewById(R.id.circletextic);

        this.startAppAd = new StartAppAd(this);
        this.startAppAd.loadAd();
        this.startAppAd.showAd();

        this.webView = findViewById(R.id.webviewid);
        this.webView.getSettings().setLoadsImagesAutomatically(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setScrollBarStyle(0);
        // The link comes from the "save_youtube_link" preference, falling back to the site's home
        // page when none was saved.
        this.webView.loadUrl(this.session.getPreferences().getString("save_youtube_link", "https://www.youtube.com/"));
        this.webView.setWebChromeClient(new WebChromeClient() {
            // Every progress step below 100 shows the dialog again, so each new navigation blocks
            // the screen until its page reports 100.
            public void onProgressChanged(WebView view, int progress) {
                if (progress < 100)
                    Youtubevideo.this.progressDialog.show();
                if (progress == 100)
                    Youtubevideo.this.progressDialog.dismiss();
            }
        });
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // another app.
        this.webView.setWebViewClient(new WebViewClient());
        showToast("Please play this video and show it ! Other we are not pay you .");
        AudienceNetworkAds.initialize(this);
        this.interstitialAd = new InterstitialAd(this, this.config.facebookInterstitialId);
        this.interstitialAd.loadAd();

        // The countdown starts at once, whether or not the page or its video has loaded.
        startTimer();
        loadCoins();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    /**
     * Cancelling here covers exits that bypass back and home, such as the system finishing the
     * activity.
     */
    public void onDestroy() {
        if (this.interstitialAd != null)
            this.interstitialAd.destroy();
        if (this.timer != null)
            this.timer.cancel();
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void testclick(View view){
        showToast("test click");
    }

    /**
     * Same credential POST as a balance request; on "error" false the "bdt" value is shown in the
     * coinid view behind a taka sign, and any other reply changes nothing.
     */
    public void loadCoins() {
        Request stringRequest = new StringRequest(1, this.config.balanceUrl, new Response.Listener() {
            public void onResponse(Object response) {
                try {
                    Youtubevideo.this.progressDialog.dismiss();
                    JSONObject json = new JSONObject((String) response);
                    if (!json.getBoolean("error"))
                        ((TextView)Youtubevideo.this.findViewById(R.id.coinid)).setText(" ৳ " + json.getString("bdt"));
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Youtubevideo.this.progressDialog.dismiss();
                Youtubevideo.this.showToast("" + error);
            }
        }) {
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("email", Youtubevideo.this.session.getEmail());
                params.put("password", Youtubevideo.this.session.getPassword());
                return params;
            }
        };
        // 50,000 ms timeout and one retry whose timeout grows to 100,000 ms with multiplier 1.0,
        // so the error toast can take about 150 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0F));
        RequestQueue requestQueue = RequestQueues.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    public void showToast(String message) {
        // Concatenating with an empty string turns a null message into the text "null" rather than
        // throwing.
        Toast.makeText(this, "" + message, Toast.LENGTH_LONG).show();
    }

    public void startTimer() {
        // Max 300 matches the 300,000 ms countdown in seconds; each 1,000 ms tick sets text and
        // ring to the seconds left, so 120,000 ms remaining shows "120" and a ring at 120 of 300.
        this.progressRing.setProgressMax(300.0F);
        this.timer = new CountDownTimer(300000L, 1000L) {
            public void onFinish() {
                Youtubevideo.this.timerText.setText("00");
                Youtubevideo youtubevideo = Youtubevideo.this;
                // Points come from the "save_youtube_win_rate" preference, default "0.01", sent as
                // a string; the progress dialog is not shown again for this request.
                youtubevideo.submitReward(youtubevideo.session.getPreferences().getString("save_youtube_win_rate", "0.01"), "youtube_video");
            }

            public void onTick(long millisUntilFinished) {
                Youtubevideo.this.timerText.setText(millisUntilFinished / 1000L + "");
                Youtubevideo.this.progressRing.setProgress(millisUntilFinished / 1000L);
                Log.v("tag", "timer" + millisUntilFinished / 1000L );
            }
        }.start();
    }
}
