/*
 * Runs a timed arithmetic quiz screen that credits a remote account. generateQuestion builds a
 * random division, multiplication, subtraction or addition question and spreads the answer over
 * four buttons; the optionbtn handlers check a tap against correctAnswer and update session
 * counters, and a correct tap opens the win dialog. From there startCountdown locks answering and
 * the back button for a configured time, while a separate ten-second timer posts points through
 * submitPoints, whose success calls loadUserData to refresh the balance and maybe show a waiting
 * dialog. Once the session quiz count reaches config.maxQuizCount, a bonus dialog resets the count
 * and posts a bonus a minute later.
 */
package com.norrovan.moneyearn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import app.network.queue.RequestQueues;
import app.core.helper.AppConfig;
import app.core.helper.SessionManager;

import ui.toast.helper.ToastHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Addition_Math extends AppCompatActivity {

    /**
     * The value the tapped button's text must equal; set by generateQuestion and read by all four
     * option handlers.
     */
    public int correctAnswer;
    /**
     * Which button, 0 for A through 3 for D, shows correctAnswer in the current question.
     */
    public int correctIndex;
    /**
     * Distractors, each correctAnswer plus a positive random offset, so each is larger than the
     * right answer.
     */
    public int wrongAnswer1, wrongAnswer2, wrongAnswer3;
    public int wrongCount = 0;
    public int correctCount = 0;
    /**
     * canAnswer gates the option handlers and canExit gates the back button; startCountdown clears
     * both and restores them when it ends, and the bonus claim clears canAnswer. waiterEnabled
     * lets loadUserData show the waiting dialog.
     */
    public boolean canAnswer = true,canExit = true,waiterEnabled = true;
    public StartAppAd startAppAd;
    public Button optionA, optionB, optionC, optionD;
    public TextView quizText, quizNumberText, timerText, scoreText;

    public Random random;
    /**
     * The one timer that generateQuestion and onBackPressed cancel; startCountdown and the bonus
     * claim both store their timers here, so starting one drops the reference to the other.
     */
    public CountDownTimer countDownTimer;
    /**
     * Created and shown in onCreate and dismissed in every callback of loadUserData and
     * submitPoints.
     */
    public ProgressDialog progressDialog;
    public AppConfig config;

    public SessionManager userSession;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // The ad SDK is initialised before the StartAppAd below is created and shown.
       StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_addition__math);

        userSession = new SessionManager(this);
        config = new AppConfig();

        quizText = findViewById(R.id.quizid);
        optionA = findViewById(R.id.optiona);
        optionB = findViewById(R.id.optionb);
        optionC = findViewById(R.id.optionc);
        optionD = findViewById(R.id.optiond);
        quizNumberText = findViewById(R.id.quiznotvid);
        timerText = findViewById(R.id.timertvid);
        scoreText = findViewById(R.id.scoretvid);

         random = new Random();
         // The views and random must be set up first, because generateQuestion writes the question
         // and options straight into them.
         generateQuestion();

        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();
        startAppAd.showAd();



        // The progress dialog must exist before loadUserData runs, because both of that request's
        // callbacks dismiss it.
        progressDialog = new ProgressDialog(this,R.style.Theme_MyDialog);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
        loadUserData();

        userSession.updatePoints(userSession.getPoints());

        // Without a VPN connection the notice dialog appears over the quiz; it does not stop play.
        if (!config.isVpnConnected(this)){
            showNoticeDialog();
        }

    }



    @Override
    public  void onResume(){
        super.onResume();

    }


    /**
     * Each tap while canAnswer is true counts as one quiz and one try in the session, right or
     * wrong. The button's text is parsed back to an int and compared with correctAnswer.
     */
    public void optionbtna(View view){
        if (canAnswer){
            userSession.addQuizCount(1);
            userSession.updateTries(1);
            if (Integer.parseInt(optionA.getText().toString().trim()) == correctAnswer){
                showInfoToast("Correct answer");
                correctCount++;
                userSession.addScore(1);
                showWinDialog();
            }else {
                // A wrong tap keeps the same question on screen, so the user can tap again and
                // each retry is counted once more.
                showInfoToast(config.infoMessage);
                showToast("Wrong answer");
                wrongCount++;
            }
        }else {
            showToast("please wait some time !");
        }
    }

    /**
     * Same check as optionbtna, for button B.
     */
    public void optionbtnb(View view){
        if (canAnswer){
            userSession.addQuizCount(1);
            userSession.updateTries(1);
            if (Integer.parseInt(optionB.getText().toString().trim()) == correctAnswer){
                showInfoToast("Correct answer");
                correctCount++;
                userSession.addScore(1);
                showWinDialog();
            }else {
                showInfoToast(config.infoMessage);
                showToast("Wrong answer");
                wrongCount++;
            }
        }else {
            showToast("please wait some time !");
        }
    }

    /**
     * Same check as optionbtna, for button C.
     */
    public void optionbtnc(View view){
        if (canAnswer){
            userSession.addQuizCount(1);
            userSession.updateTries(1);
            if (Integer.parseInt(optionC.getText().toString().trim()) == correctAnswer){
                showInfoToast("Correct answer");
                correctCount++;
                userSession.addScore(1);
                showWinDialog();
            }else {
                showInfoToast(config.infoMessage);
                showToast("Wrong answer");
                wrongCount++;
            }
        }else {
            showToast("please wait some time !");
        }
    }
    /**
     * Same check as optionbtna, for button D.
     */
    public void optionbtnd(View view){
        if (canAnswer){
            userSession.addQuizCount(1);
            userSession.updateTries(1);
            if (Integer.parseInt(optionD.getText().toString().trim()) == correctAnswer){
                showInfoToast("Correct answer");
                correctCount++;
                userSession.addScore(1);
                showWinDialog();
            }else {
                showInfoToast(config.infoMessage);
                showToast("Wrong answer");
                wrongCount++;
            }
        }else {
            showToast("please wait some time !");
        }
    }



    /**
     * Draws a new question, sets correctAnswer and the three distractors, places them on the
     * buttons, and opens the bonus dialog once the quiz limit is reached.
     */
    public void generateQuestion(){
        // Cancelling first stops an earlier countdown or bonus timer from firing its onFinish
        // after the question has changed.
        if (countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
       // With a session count of 3 and a maximum of 10 the label reads 3/10.
       quizNumberText.setText(String.valueOf(userSession.getQuizCount()+"/"+config.maxQuizCount));
        // Each operation has an equal chance: 0 is division, 1 multiplication, 2 subtraction, and
        // 3 addition.
        int randomIndex = random.nextInt(4);
        int a, b, result;


        // Division is built back from a product so it always divides evenly: a=12, b=4 shows 48 /
        // 4 = ? with correctAnswer 12 and distractors in 13..22, 14..24 and 15..26.
        if (randomIndex == 0) {
            a = random.nextInt(10) + 10; // Generate a number between 10 and 19
            b = random.nextInt(9) + 1; // Generate a number between 1 and 9, never zero
            result = a * b;
            String aay = String.valueOf(result);
            String bay = String.valueOf(b);
            quizText.setText(aay + " / " + bay + " = ? ");

            correctIndex = random.nextInt(4);
            correctAnswer = result / b;
            wrongAnswer1 = correctAnswer + random.nextInt(10) + 1;
            wrongAnswer2 = correctAnswer + random.nextInt(11) + 2;
            wrongAnswer3 = correctAnswer + random.nextInt(12) + 3;
        } else if (randomIndex == 1) {
            // Both factors are 0..11, so the product runs from 0 to 121 and distractors are 1 to
            // 22 above it.
            a = random.nextInt(12);
            b = random.nextInt(12);
            String niu = String.valueOf(a);
            String miu = String.valueOf(b);
            quizText.setText(niu + " * " + miu + " = ? ");

            correctIndex = random.nextInt(4);
            correctAnswer = a * b;
            wrongAnswer1 = correctAnswer + random.nextInt(20) + 1;
            wrongAnswer2 = correctAnswer + random.nextInt(20) + 2;
            wrongAnswer3 = correctAnswer + random.nextInt(20) + 3;
        } else if (randomIndex == 2) {
            // Subtraction is built from a sum so the answer is never negative: a=15, b=7 shows 22
            // - 7 = ? and correctAnswer is 15.
            a = random.nextInt(10) + 10;
            b = random.nextInt(10);
            result = a + b;
            String a1 = String.valueOf(result);
            String b1 = String.valueOf(b);
            quizText.setText(a1 + " - " + b1 + " = ? ");

            correctIndex = random.nextInt(4);
            correctAnswer = result - b;
            wrongAnswer1 = correctAnswer + random.nextInt(20) + 1;
            wrongAnswer2 = correctAnswer + random.nextInt(20) + 2;
            wrongAnswer3 = correctAnswer + random.nextInt(20) + 3;
        } else {
            // Addends lie in 0 to config.randomBound minus one; nextInt throws if that bound is
            // not positive.
            a = random.nextInt(config.randomBound);
            b = random.nextInt(config.randomBound);
            String a0 = String.valueOf(a);
            String b0 = String.valueOf(b);
            quizText.setText(a0 + " + " + b0 + " = ? ");

            correctIndex = random.nextInt(4);
            correctAnswer = a + b;
            wrongAnswer1 = correctAnswer + random.nextInt(20) + 1;
            wrongAnswer2 = correctAnswer + random.nextInt(20) + 2;
            wrongAnswer3 = correctAnswer + random.nextInt(20) + 3;
        }

        // Only the correct slot moves; the others keep a fixed order, e.g. correctIndex 2 gives
        // A=wrong2, B=wrong1, C=correct, D=wrong3.
        if (correctIndex == 0) {
            optionA.setText(String.valueOf(correctAnswer));
            optionB.setText(String.valueOf(wrongAnswer1));
            optionC.setText(String.valueOf(wrongAnswer2));
            optionD.setText(String.valueOf(wrongAnswer3));
        }

        if (correctIndex == 1) {
            optionA.setText(String.valueOf(wrongAnswer1));
            optionB.setText(String.valueOf(correctAnswer));
            optionC.setText(String.valueOf(wrongAnswer2));
            optionD.setText(String.valueOf(wrongAnswer3));
        }

        if (correctIndex == 2) {
            optionA.setText(String.valueOf(wrongAnswer2));
            optionB.setText(String.valueOf(wrongAnswer1));
            optionC.setText(String.valueOf(correctAnswer));
            optionD.setText(String.valueOf(wrongAnswer3));
        }
        if (correctIndex == 3) {
            optionA.setText(String.valueOf(wrongAnswer3));
            optionB.setText(String.valueOf(wrongAnswer1));
            optionC.setText(String.valueOf(wrongAnswer2));
            optionD.setText(String.valueOf(correctAnswer));
        }

//checking for bonus and waiter
        if (userSession.getQuizCount() >= config.maxQuizCount){
            showBonusDialog();
            waiterEnabled = false;
        }

    }


    /**
     * Full-screen dialog that cannot be cancelled, so the claim button is its only way out.
     */
    public void showBonusDialog(){
        final Dialog dialog = new Dialog(Addition_Math.this);
        dialog.setContentView(R.layout.bonus1);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button claim = dialog.findViewById(R.id.getbonus);
        // The label and the later bonus submission both read the save_offer_scor2 preference,
        // falling back to 0.21.
        claim.setText("Get "+userSession.getPreferences().getString("save_offer_scor2","0.21")+"৳ Bonus");

        dialog.findViewById(R.id.getbonus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Answering stays blocked from here on in this path; the back button still works
                // because canExit is untouched.
                canAnswer = false;
                showAd();

               // First posts zero points under way add_quizc, then passes the negative of the
               // current quiz count to addQuizCount.
               submitPoints("00","add_quizc");
                userSession.addQuizCount(-userSession.getQuizCount());
                // One minute later the bonus amount is posted as way Bonus2. Because this timer
                // sits in countDownTimer, a back press or generateQuestion call within that minute
                // cancels it and nothing is posted.
                countDownTimer = new CountDownTimer(60*1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }
                    @Override
                    public void onFinish() {
                        submitPoints(userSession.getPreferences().getString("save_offer_scor2","0.21"),"Bonus2");
                    }

                }.start();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * An ad is shown before the dialog, which can only be closed through its two buttons.
     */
    public void showWinDialog(){
        showAd();
        final Dialog dialog = new Dialog(Addition_Math.this);
        dialog.setContentView(R.layout.win_layout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The double button starts the locking countdown and the delayed point submission.
        dialog.findViewById(R.id.doubleid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAd();
                startCountdown(config.countdownSeconds);
                dialog.dismiss();
                // This ten-second timer is not stored, so neither generateQuestion nor
                // onBackPressed can cancel it; it posts the session's stored points as way
                // add_quiz even if the activity is left.
                new CountDownTimer(10*1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }
                    @Override
                    public void onFinish() {

                        submitPoints(userSession.getPoints(),"add_quiz");
                    }

                }.start();
            }
        });

        // Closing skips both the countdown and the submission and goes straight to a new question.
        dialog.findViewById(R.id.closeid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                generateQuestion();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }



    /**
     * Blocks answering and leaving for the given seconds, shows the remaining time, then unlocks
     * and draws a new question.
     */
    public void startCountdown(int seconds) {
        canAnswer = false;
        canExit = false;
         countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4,600 ms left shows 4.
                timerText.setText(""+millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                canAnswer = true;
                canExit = true;
                showInfoToast("Start quiz Play");
                timerText.setText("00");
                // generateQuestion cancels countDownTimer, which is this timer, now finished, and
                // clears the reference.
                generateQuestion();
            }
        }.start();
    }


    /**
     * Posts the stored email and password to config.quizUrl and, on success, shows the bdt balance
     * and possibly a waiting dialog.
     */
    public void loadUserData(){

        StringRequest sr = new StringRequest(Request.Method.POST, config.quizUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissing before parsing removes the spinner even when the body turns out
                    // to be malformed.
                    progressDialog.dismiss();
                    JSONObject res = new JSONObject(response);
                    boolean error = res.getBoolean("error");

                    if (!error){
                        String bdt = res.getString("bdt");
                        scoreText.setText(bdt+" ৳ ");

                        // Any quiz_addc value other than Claim is shown as remaining wait time,
                        // unless the bonus has disabled the waiter.
                        if (!res.getString("quiz_addc").equals("Claim") && waiterEnabled ){
                            final Dialog dialog = new Dialog(Addition_Math.this);
                            dialog.setContentView(R.layout.waiter_layout);
                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
                            dialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;

                            TextView timer = dialog.findViewById(R.id.timer);
                            timer.setText(res.getString("quiz_addc")+" Left");

                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            //the close button dismisses the waiter dialog

                            dialog.findViewById(R.id.closid).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.setCancelable(false);
                            dialog.show();
                        }

                    }



                } catch (JSONException e) {
                    // A malformed body is only logged; the balance label keeps its previous text.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                // The Volley error's string form is shown as an error toast; no retry is made
                // beyond the policy below.
                showToast(""+error);
            }
        }){
            @Override
            public Map<String, String> getParams() {
                HashMap<String,String> map = new HashMap<>();
                map.put("email",userSession.getEmail());
                map.put("password",userSession.getPassword());
                return map;
            }
        };


        RequestQueue requestQueue = RequestQueues.getRequestQueue(this);
        // A 50,000 ms timeout with one retry and multiplier 1.0, so the retry waits 50000 + 50000
        // × 1.0 = 100000 ms.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0f
        ));
        requestQueue.add(sr);


    }


    /**
     * Posts points and a way label for the session account to config.submitUrl; a response without
     * error triggers loadUserData so the balance and waiter check run again.
     */
    public final void submitPoints(final String points,final String way){

        StringRequest sr = new StringRequest(Request.Method.POST, config.submitUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    boolean error = jsonObject.getBoolean("error");
                    if (!error){
                        loadUserData();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                showToast(""+error);
            }
        }){
            @Override
            public Map<String, String> getParams() {

                // Params are built when Volley sends the request, so the email, location and
                // password are read at that moment, not when submitPoints was called.
                HashMap<String,String> map = new HashMap<>();
                map.put("email",userSession.getEmail());

                map.put("points",points);
                map.put("way",way);
                map.put("locationa",userSession.getLocation());
                map.put("FCM_APP_ID",config.fcmAppId);
                map.put("password",userSession.getPassword());

                return map;

            }
        };



        RequestQueue requestQueue = RequestQueues.getRequestQueue(this);
        // Same retry policy as loadUserData: 50 s first attempt, then one retry of 100 s.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0f
        ));
        requestQueue.add(sr);


    }


//////ui and extra
    public void showNoticeDialog(){
        // Both buttons only dismiss the notice; neither changes any state.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.notic_ic);
        builder.setMessage("কুইজ গেম  খেলতে ভিপিএন কানেক্ট করে US,UK সিলেক্ট করুন । না হলে পেমেন্ট পাবেন না । ");
        builder.setTitle("  Notice !");
        builder.setCancelable(true);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed runs before the timer is cancelled and the exit ad shown; during
        // startCountdown only a toast appears.
        if (canExit) {
            super.onBackPressed();
            if (countDownTimer!=null){
                countDownTimer.cancel();
                countDownTimer = null;
            }
            exitWithAd();
        }else {
            showToast("Please wait some time !");
        }
    }
    /**
     * Error-styled long toast; the string concatenation turns a null message into the text null.
     */
    public void showToast(String message) {
        ToastHelper.error(this,""+message,Toast.LENGTH_LONG).show();

    }
    /**
     * Info-styled long toast with the same null handling as showToast.
     */
    public void showInfoToast(String message) {
        ToastHelper.info(this,""+message,Toast.LENGTH_LONG).show();

    }
    /**
     * Calls showAd twice, once plain and once with a listener; every listener callback is empty,
     * so whether the ad appears changes no state here.
     */
    public void showAd() {

        startAppAd.showAd();
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {

            }

            @Override
            public void adDisplayed(Ad ad) {

            }

            @Override
            public void adClicked(Ad ad) {

            }

            @Override
            public void adNotDisplayed(Ad ad) {

            }
        });
    }
    /**
     * Called by onBackPressed after the timer is cancelled; it only shows an ad.
     */
    public void exitWithAd(){
        showAd();
    }


}
