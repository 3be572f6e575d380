package com.norrovan.moneyearn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.network.queue.RequestQueues;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import app.core.helper.AppConfig;
import app.core.helper.SessionManager;
import app.core.helper.SplashErrorListener;
import app.core.helper.SplashSuccessListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity {

    public ImageView logoImage;
    public Animation logoAnimation;
    public SessionManager userSession;
    public AppConfig appConfig;
    public ProgressBar progressBar;
    public int progress = 0;


    /**
     * The dialog is not cancelable, so the user must pick a button. "ok" opens the link but leaves
     * Splash open, while "Not Now" continues to Home or Login.
     */
    public void showUpdateDialog(final String url) {

        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setIcon(R.drawable.bell_ic);
        ad.setMessage(" New Version Available Updrate your apps.");
        ad.setTitle("Updrate yopur apps. !");
        ad.setCancelable(false);
        ad.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_VIEW);
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                browserIntent.setData(Uri.parse(url));
                startActivity(browserIntent);
            }
        });

        ad.setNegativeButton("Not Now",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Reads the "logged_in" preference directly, defaulting to false when it
                        // is unset.
                        if (userSession.getPreferences().getBoolean("logged_in", false)) {

                            Intent intent = new Intent(Splash.this, Home_Activity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_left, R.anim.slide_right);

                            finish();
                        } else {
                            Intent intent = new Intent(Splash.this, Login_Activity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                        }
                    }
                });
        ad.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        userSession = new SessionManager(this);

        appConfig = new AppConfig();
        logoImage = findViewById(R.id.imageicon);

        logoAnimation = AnimationUtils.loadAnimation(this, R.anim.top_animation);
        logoImage.setAnimation(logoAnimation);

        RequestQueue requestQueue = RequestQueues.getRequestQueue(this);
        // Method 0 is Volley's GET. Its listeners are separate classes, and the screen change
        // below comes only from the notice response.
        Request versionRequest = new JsonObjectRequest(0, appConfig.versionUrl, null,
                new SplashSuccessListener(Splash.this), new SplashErrorListener(Splash.this));
        // Volley adds timeout × multiplier on each retry, so the first attempt waits 50000 ms and
        // the one retry waits 50000 + 50000 = 100000 ms, about 150 s in total before the error
        // listener runs.
        versionRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(versionRequest);

        // Sent right after the version request, so both run at the same time.
        fetchNotice();

        // This check only warns. Both requests are already queued and still run without a network.
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
        }
        progressBar = findViewById(R.id.progressbar1);


        // progressBar must be assigned before this, because the first tick uses it.
        startProgressTimer();
    }

    public void fetchNotice() {

        // Method 1 is POST. Volley sends the map from getParams as a form body, here mp=OK.
        Request noticeRequest = new StringRequest(1, appConfig.noticeUrl,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // StringRequest delivers the body as a String, so this cast matches the
                        // raw listener type.
                        String s = (String) response;
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONArray jsonArray = jsonObject.getJSONArray("Notice");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject noticeObject = jsonArray.getJSONObject(i);
                                // Only the entry whose name equals this package is used. If no
                                // entry matches, nothing is stored and the splash screen stays
                                // open.
                                if (noticeObject.getString("name").equals("com.norrovan.moneyearn")) {
                                    // Each getString throws JSONException when its key is absent.
                                    // Keys committed before the missing one stay saved, and the
                                    // rest are skipped.
                                    userSession.setHowWork(noticeObject.getString("how_work"));

                                    String tel_link = noticeObject.getString("telegram_link");
                                    userSession.getEditor().putString("telegrame", tel_link).commit();
                                    String apps_link = noticeObject.getString("dlink");
                                    userSession.getEditor().putString("apps", apps_link).commit();
                                    String notice = noticeObject.getString("notice");
                                    userSession.getEditor().putString("save_notice", notice).commit();
                                    String convNotice = noticeObject.getString("conv_notice");
                                    userSession.getEditor().putString("get_convnotic", convNotice).commit();
                                    String bonus1 = noticeObject.getString("spin_bonus1");
                                    userSession.getEditor().putString("spin_bonus1", bonus1).commit();
                                    String bonus2 = noticeObject.getString("spin_bonus2");
                                    userSession.getEditor().putString("spin_bonus2", bonus2).commit();
                                    String bonus3 = noticeObject.getString("spin_bonus3");
                                    userSession.getEditor().putString("spin_bonus3", bonus3).commit();
                                    String bonus_notic = noticeObject.getString("bonus_notich");
                                    userSession.getEditor().putString("bonus_notich", bonus_notic).commit();


                                    // Only "0" lets the app continue. Any other value shows the
                                    // maintenance dialog instead.
                                    if (noticeObject.getString("maintan").equals("0")) {
                                        // Only versions "1" and "2" continue. Any other value,
                                        // including a missing match, offers the dlink download.
                                        if (noticeObject.getString("version").equals("1") || noticeObject.getString("version").equals("2")) {
                                            if (userSession.isLoggedIn()) {

                                                Intent intent = new Intent(Splash.this, Home_Activity.class);
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);

                                                // Only the Home path finishes Splash. The Login path
                                                // leaves Splash on the back stack.
                                                finish();
                                            } else {
                                                Intent intent = new Intent(Splash.this, Login_Activity.class);
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);

                                            }

                                        } else {
                                            String link = noticeObject.getString("dlink");
                                            showUpdateDialog(link);
                                        }
                                    } else {
                                        showMaintenanceDialog();
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Shows the parse error text directly to the user.
                            Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
                        Log.v("tag", "err" + error);
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mp", "OK");
                return params;
            }
        };
        RequestQueue requestQueue = RequestQueues.getRequestQueue(this);
        noticeRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(noticeRequest);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so it is tested first.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Not cancelable, and "ok" closes the activity, so the user cannot get past maintenance.
     */
    public void showMaintenanceDialog() {

        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setIcon(R.drawable.bell_ic);
        ad.setMessage(" we are Maintenance our apps .Please try again after some time ..");
        ad.setTitle(" we Maintenance Our Apps !");
        ad.setCancelable(false);
        ad.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        ad.show();
    }

    public void startProgressTimer() {

        // With 50 ms ticks over 5000 ms, progress reaches roughly 100. onFinish is empty, so the
        // timer never changes screens.
        new CountDownTimer(5000, 50) {

            public void onTick(long millisUntilFinished) {

                progress = progress + 1;
                progressBar.setProgress(progress);
            }

            public void onFinish() {


            }
        }.start();
    }
}
