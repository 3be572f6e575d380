package com.norrovan.moneyearn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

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
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Spin wheel screen. A press spins the wheel; when it stops, a count below maxSpin is raised and
 * the win dialog shows. At maxSpin or above, the result dialog resets the count and offers a
 * bonus.
 */
public class Spin1 extends AppCompatActivity {

    public Random random;
    public Button playButton;
    /**
     * spinAngle keeps the absolute end angle of the last spin; turnWheel derives the next start
     * angle from it.
     */
    public int spinAngle = 0;
    public StartAppAd startAppAd;
    public int startAngle = 0;
    public TextView balanceText, spinCountText;
    public ImageView wheelImage;
    public ProgressDialog progressDialog;
    public CountDownTimer spinTimer;
    public SessionManager userSession;
    public AppConfig appConfig;
    /**
     * Turned off once the spin limit is reached, so later status replies show no waiter dialog on
     * top of the bonus dialog.
     */
    public boolean waiterEnabled = true;

    /**
     * Win dialog. Its double button cycles a stored flag, adds one more spin to the count, and
     * starts a 20 s wait. After the wait the stored win rate is sent as points.
     */
    public void showWinDialog() {
        final Dialog winDialog = new Dialog(this);
        winDialog.setContentView(R.layout.win_layout);
        winDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        winDialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        winDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        winDialog.findViewById(R.id.doubleid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // cycles A -> B -> C -> A; an ad is shown on the A -> B step
                if (userSession.getPreferences().getString("save_math_quiz", "A").equals("A")) {
                    userSession.getEditor().putString("save_math_quiz", "B").commit();
                    showInterstitialAd();

                } else if (userSession.getPreferences().getString("save_math_quiz", "A").equals("B")) {

                    userSession.getEditor().putString("save_math_quiz", "C").commit();
                } else {
                    userSession.getEditor().putString("save_math_quiz", "A").commit();
                }

                // The count was already raised when the wheel stopped, so a spin claimed through
                // this button adds two; for example, 3 becomes 4 on stop and 5 here.
                userSession.addSpinCount(1);

                winDialog.dismiss();
                // Touches on the button are ignored until the countdown ends; the listener itself
                // stays attached.
                playButton.setClickable(false);

                // 20 s wait, ticking each second. The button shows the whole seconds left until
                // onFinish sends the points.
                spinTimer = new CountDownTimer(20000, 1000) {

                    public void onTick(long millisUntilFinished) {

                        playButton.setText("Remaining " + millisUntilFinished / 1000);
                    }

                    public void onFinish() {
                        showInterstitialAd();
                        playButton.setClickable(true);
                        // The rate is stored as a string and parsed here; a value that is not a
                        // number throws NumberFormatException on the main thread. The default
                        // sends "0.21".
                        double spinWinRate = Double.parseDouble(userSession.getPreferences().getString("save_spin_win_rate", "0.21"));
                        String points = String.valueOf(spinWinRate);
                        submitSpinPoints(points, "spinplay");

                        playButton.setText("Play Spin");
                        spinCountText.setText("Spin " + String.valueOf(userSession.getSpinCount()) + "/" + appConfig.maxSpin);

                    }
                }.start();
            }
        });
        winDialog.findViewById(R.id.closeid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                winDialog.dismiss();
            }
        });
        // Shows the count as it stands before the double button can raise it.
        spinCountText.setText("Spin " + String.valueOf(userSession.getSpinCount()) + "/" + appConfig.maxSpin);
        winDialog.setCancelable(false);
        winDialog.show();
    }

    /**
     * Sends points together with the way they were earned: "spinplay", "spinplayc" or "Bonus1". A
     * reply whose "error" is false reloads the status.
     */
    public final void submitSpinPoints(final String points, final String way) {

        // Method 1 is Volley's POST, so getParams supplies the form body.
        Request stringRequest = new StringRequest(1, appConfig.spinPointsUrl,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        String s = (String) response;
                        try {
                            // Dismissed before parsing, so a reply that is not JSON still clears
                            // the loading dialog.
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(s);
                            // A reply without a boolean "error" throws JSONException, which is
                            // only printed.
                            boolean error = jsonObject.getBoolean("error");
                            if (!error) {
                                loadSpinStatus();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(Spin1.this, "" + error, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", userSession.getEmail());
                params.put("points", points);
                params.put("way", way);
                // Keys go to the server spelled as here, "locationa" included; renaming one
                // changes the request.
                params.put("locationa", userSession.getLocation());
                params.put("FCM_APP_ID", appConfig.fcmAppId);
                params.put("password", userSession.getPassword());
                return params;
            }
        };
        RequestQueue requestQueue = RequestQueues.getRequestQueue(this);
        // 50 s timeout, one retry. With multiplier 1.0, Volley doubles the retry's timeout to 100
        // s, so the error listener can run up to about 150 s after sending.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {

        // Cancels a pending countdown, so nothing is sent after leaving by back. Unlike the
        // ad-close path, onFinish is not run here.
        super.onBackPressed();
        if (spinTimer != null) {
            spinTimer.cancel();
            spinTimer = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_spin_play);

        appConfig = new AppConfig();
        userSession = new SessionManager(this);
        // Cannot be cancelled by the user. Only a status or points reply, an error, or an ad
        // display dismisses it.
        progressDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.show();

        balanceText = findViewById(R.id.btvid);
        spinCountText = findViewById(R.id.spinong);
        playButton = findViewById(R.id.playbtnid);
        wheelImage = findViewById(R.id.wheeel);

        // The status reply arrives later on the main thread, after the views and listeners below
        // are set.
        loadSpinStatus();

        spinCountText.setText("Spin " + userSession.getSpinCount() + "/" + appConfig.maxSpin);

        // The notice shows only when no VPN transport is active.
        if (!appConfig.isVpnConnected(this)) {
            showNoticeDialog();
        }

        random = new Random();

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                turnWheel(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Checked after the wheel stops. With maxSpin 10 and no doubles, presses 1
                        // to 10 raise the count to 10, and the 11th press shows the result dialog.
                        if (userSession.getSpinCount() >= appConfig.maxSpin) {
                            showSpinResultDialog();

                            waiterEnabled = false;
                        } else {
                            userSession.setSpinCount(userSession.nextSpinCount());
                            showWinDialog();
                            showInterstitialAd();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd(); // load the Interstitial Ad
        startAppAd.showAd(); // show the Interstitial Ad
    }

    public void turnWheel(Animation.AnimationListener listener) {

        // Starts from where the last spin stopped, reduced to 0-359; for example, 2500 gives 340.
        startAngle = spinAngle % 360;

        // The end angle is absolute, from 720 to 4319 degrees, so the wheel turns spinAngle minus
        // startAngle: from 340 to 1000, that is 660 degrees.
        spinAngle = random.nextInt(3600) + 720;

        RotateAnimation spinAnimation = new RotateAnimation(
                startAngle,
                spinAngle,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setDuration(3600);
        // fillAfter holds the wheel at its end angle. The view's own rotation never changes, which
        // is why the next start is taken from spinAngle.
        spinAnimation.setFillAfter(true);
        spinAnimation.setInterpolator(new DecelerateInterpolator());

        spinAnimation.setAnimationListener(listener);
        wheelImage.startAnimation(spinAnimation);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The View parameter matches the android:onClick signature, so a layout naming this method
     * needs it kept public with this signature.
     */
    public void rating(View v) {

        new RatingDialog.Builder(this)
                .icon(getDrawable(R.drawable.review_ic))
                .threshold(3.0f)
                .title(getString(R.string.rate_dialog_title))
                .titleTextColor(R.color.black)
                .positiveButtonText(getString(R.string.rate_dialog_cancel))
                .negativeButtonText(getString(R.string.rate_dialog_no))
                .positiveButtonTextColor(R.color.colorPrimaryDark)
                .negativeButtonTextColor(R.color.grey_500)
                .formTitle(getString(R.string.rate_dialog_suggest))
                .formHint(getString(R.string.rate_dialog_suggestion))
                .formSubmitText(getString(R.string.rate_dialog_submit))
                .formCancelText(getString(R.string.rate_form_cancel))
                .playstoreUrl("http://play.google.com/store/apps/details?id=" + getPackageName())
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String suggestion) {

                    }
                }).build().show();
    }

    /**
     * Shares a store link built from the package name, through the system chooser.
     */
    public void sharea(View v) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Download this APP From : http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
        startActivity(Intent.createChooser(shareIntent, "Share Now"));

    }

    /**
     * Bonus with an ad. A click starts a 60 s timer that sends the bonus amount; closing the ad
     * finishes the screen and sends the bonus at once instead.
     */
    public void showBonusDialog() {

        final Dialog bonusDialog = new Dialog(this);
        bonusDialog.setContentView(R.layout.bonus1);
        bonusDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        bonusDialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        bonusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));



        Button bonus1 = bonusDialog.findViewById(R.id.getbonus);
        bonus1.setText("Get " + userSession.bonusAmount() + "৳ Bonus");

        bonusDialog.findViewById(R.id.getbonus)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        bonusDialog.dismiss();
                        startAppAd.showAd();
                        startAppAd.showAd(new AdDisplayListener() {
                            @Override
                            public void adHidden(Ad ad) {
                                finish();
                                // Cancelled before onFinish is run by hand, so the timer cannot
                                // send the bonus a second time.
                                if (spinTimer != null) {
                                    spinTimer.cancel();
                                    // the screen closes before the wait ends: the bonus is sent now
                                    spinTimer.onFinish();
                                    spinTimer = null;
                                }
                            }

                            @Override
                            public void adDisplayed(Ad ad) {
                                progressDialog.dismiss();

                            }

                            @Override
                            public void adClicked(Ad ad) {
                            }

                            @Override
                            public void adNotDisplayed(Ad ad) {

                            }
                        });
                        // Replaces spinTimer. The 4 s reset timer from showSpinResultDialog keeps
                        // running with no reference, so back cannot cancel it.
                        spinTimer = new CountDownTimer(60000, 1000) {

                            public void onTick(long millisUntilFinished) {

                            }

                            public void onFinish() {

                                // Cleared before sending, so a later ad close finds no timer and
                                // does not send the bonus again.
                                spinTimer = null;
                                submitSpinPoints(userSession.bonusAmount(), "Bonus1");
                            }
                        }.start();

                    }
                });

        bonusDialog.setCancelable(false);
        bonusDialog.show();
    }

    /**
     * Same bonus dialog but with no ad-close hook: only the 60 s timer sends the bonus, and back
     * cancels it.
     */
    public void showBonusDialogWithoutAd() {

        final Dialog bonusDialog = new Dialog(this);
        bonusDialog.setContentView(R.layout.bonus1);
        bonusDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        bonusDialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        bonusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        Button bonus1 = bonusDialog.findViewById(R.id.getbonus);
        bonus1.setText("Get " + userSession.bonusAmount() + "৳ Bonus");

        bonusDialog.findViewById(R.id.getbonus)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        bonusDialog.dismiss();
                        showInterstitialAd();
                        spinTimer = new CountDownTimer(60000, 1000) {

                            public void onTick(long millisUntilFinished) {

                            }

                            public void onFinish() {

                                submitSpinPoints(userSession.bonusAmount(), "Bonus1");
                            }
                        }.start();

                    }
                });

        bonusDialog.setCancelable(false);
        bonusDialog.show();
    }

    /**
     * After 4 s, resets the count to 0 and sends "00" with way "spinplayc". Meanwhile one of the
     * two bonus dialogs shows, alternating on each call.
     */
    public void showSpinResultDialog() {

        spinTimer = new CountDownTimer(4000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // Adds the negated count, so a count of 11 adds -11 and leaves 0.
                userSession.addSpinCount(-userSession.getSpinCount());
                submitSpinPoints("00", "spinplayc");

                spinCountText.setText("Spin " + String.valueOf(userSession.getSpinCount()) + "/" + appConfig.maxSpin);

            }
        }.start();
        // alternates between the bonus dialog with an ad and the one without
        if (userSession.getPreferences().getString("save_checking_spin", "A").equals("A")) {
            showBonusDialog();
            userSession.getEditor().putString("save_checking_spin", "B").commit();
        } else {
            showBonusDialogWithoutAd();
            userSession.getEditor().putString("save_checking_spin", "A").commit();
        }

        // The button stays blocked until a "Claim" status reply, or the end of a win countdown,
        // makes it clickable again.
        playButton.setClickable(false);

    }

    /**
     * Loads balance and spin state. "last_sp_clm1" equal to "Claim" unlocks the button. Any other
     * value locks it and is shown as the time left in a waiter dialog, unless waiterEnabled is
     * false.
     */
    public void loadSpinStatus() {

        Request stringRequest = new StringRequest(1, appConfig.spinStatusUrl,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        String s = (String) response;
                        try {
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(s);
                            boolean error = jsonObject.getBoolean("error");
                            if (!error) {
                                balanceText.setText(jsonObject.getString("bdt") + "  ৳");
                                // getString throws on a missing key and skips the rest; the
                                // balance set just before stays shown.
                                if (jsonObject.getString("last_sp_clm1").equals("Claim")) {
                                    playButton.setText(" Play Spin ");
                                    playButton.setClickable(true);
                                    playButton.setVisibility(View.VISIBLE);
                                } else {
                                    playButton.setClickable(false);

                                    if (waiterEnabled) {
                                        final Dialog waiterDialog = new Dialog(Spin1.this);
                                        waiterDialog.setContentView(R.layout.waiter_layout);

                                        waiterDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT);

                                        waiterDialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
                                        TextView timer1 = waiterDialog.findViewById(R.id.timer);
                                        timer1.setText(jsonObject.getString("last_sp_clm1") + " Left");
                                        waiterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


                                        // Here "this" is the anonymous response listener, not the
                                        // activity; DialogDismissListener only stores it.
                                        waiterDialog.findViewById(R.id.closid).setOnClickListener(new DialogDismissListener(this, waiterDialog));

                                        waiterDialog.setCancelable(false);
                                        waiterDialog.show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(Spin1.this, "" + error, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", userSession.getEmail());
                params.put("password", userSession.getPassword());
                return params;
            }
        };
        RequestQueue requestQueue = RequestQueues.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Both buttons only dismiss, and the dialog can also be cancelled with back.
     */
    public void showNoticeDialog() {

        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setIcon(R.drawable.notic_ic);
        ad.setMessage("স্পিনের কাজ করতে ভিপিএন কানেক্ট করে US,UK থেকে কাজ করুন । না হলে পেমেন্ট পাবেন না । ");
        ad.setTitle("  Notice !");
        ad.setCancelable(true);
        ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        ad.setNegativeButton("Not Now",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int arg1) {
                        dialogInterface.dismiss();
                    }
                });
        ad.show();
    }

    /**
     * Besides showing the ad, its only effect on this screen is dismissing the loading dialog once
     * an ad displays.
     */
    public void showInterstitialAd() {

        startAppAd.showAd(); // show the Interstitial Ad
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
            }

            @Override
            public void adDisplayed(Ad ad) {
                progressDialog.dismiss();
            }

            @Override
            public void adClicked(Ad ad) {
            }

            @Override
            public void adNotDisplayed(Ad ad) {

            }
        });
    }
}
