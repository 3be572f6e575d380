/*
 * Runs an addition quiz screen that pays points, credited on a server, for correct answers.
 * onCreate shows a loading dialog and an ad, then loadQuizData fetches the user's totals and a
 * cooldown value, and generateQuestion draws two numbers. A correct answer opens showWinDialog.
 * Its five-second timer calls submitPoints and raises the session's quiz count. Once the count
 * reaches config.maxQuizCount, showBonusDialog resets it and sends a bonus after twenty seconds.
 * submitPoints refreshes the totals through loadQuizData on success, and it takes back the count
 * on a network failure for quiz answers only.
 */
package com.norrovan.moneyearn;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import app.core.helper.AppConfig;
import app.core.helper.DialogDismissListener;
import app.core.helper.SessionManager;
import app.network.queue.RequestQueues;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Math_Quiz extends AppCompatActivity {

    public SessionManager session;
    public Toolbar toolbar;
    /**
     * Holds the reward timer started by showWinDialog or showBonusDialog; only one reference is
     * kept, and it is cancelled and nulled when the user leaves by back or the toolbar home
     * button.
     */
    public CountDownTimer countDownTimer;
    /**
     * Shown in onCreate and in the bonus timer's onFinish; only loadQuizData's response or error
     * listener dismisses it.
     */
    public ProgressDialog progressDialog;
    public StartAppAd startAppAd;

    public AppConfig config;
    public Button submitButton,bonusButton;
    // textview
    public TextView operand1Text,quizNoText;
    public TextView operand2Text;
    public EditText answerInput;
    /**
     * Operands of the current question, each 0 to 19, set by generateQuestion and summed to check
     * the typed answer.
     */
    public int firstNumber;
    public int secondNumber;
    public TextView coinText,usdText;

    public void showToast(String mean) {
        // The empty-string prefix turns a null argument into the text "null" rather than passing
        // null to the toast.
        Toast.makeText(Math_Quiz.this, "" + mean,
                Toast.LENGTH_LONG).show();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling stops a pending onFinish from submitting points or updating views after the
        // screen has closed.
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_math__quiz);
        session=new SessionManager(this);
        config=new AppConfig();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The loading dialog stays up until loadQuizData's request answers or fails.
        progressDialog =new ProgressDialog(this,R.style.Theme_MyDialog);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.show();

        // The ad SDK is initialised with config.startAppId before the first ad is loaded and
        // shown.
        StartAppSDK.init(this,config.startAppId, true);
        startAppAd = new StartAppAd(Math_Quiz.this);
        startAppAd.loadAd();
        startAppAd.showAd();

        quizNoText=findViewById(R.id.quizno);
        // The counter reads "count/max", for example "3/10" when the session count is 3 and
        // config.maxQuizCount is 10.
        quizNoText.setText((""+session.getQuizCount())+"/"+config.maxQuizCount);

        submitButton=(Button) findViewById(R.id.submitid);
        bonusButton=(Button) findViewById(R.id.bonusid);
        answerInput=(EditText) findViewById(R.id.textinput);
        operand1Text = (TextView) findViewById(R.id.math1);
        operand2Text = (TextView) findViewById(R.id.math2);
        coinText=findViewById(R.id.cointextid);
        usdText=findViewById(R.id.usdid);
        // The request is asynchronous, so the listeners below are set and the first question is
        // drawn before the totals arrive.
        loadQuizData();

        bonusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBonusDialog();
                // Disabling the button after the first click lets the bonus dialog be opened from
                // it only once per screen.
                bonusButton.setClickable(false);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String x=answerInput.getText().toString().trim();
                // An empty entry marks the field instead of counting as a wrong answer.
                if(x.isEmpty()){
                    answerInput.setError(" Entry your Result ");
                    answerInput.requestFocus();
                }
                else if(!x.matches("\\d{1,9}")){
                    showToast("Please try again !");
                }
                else {
                    int result=Integer.parseInt(x);
                    // For example, operands 7 and 12 accept "19", and also "019", because the text
                    // is parsed before comparing.
                    if(result==(firstNumber+secondNumber)){
                        showAd();


                        // The count is read before it is raised. It only rises in the win timer's
                        // onFinish, so reaching the limit sends the user to the bonus dialog
                        // instead of a new question.
                        if(session.getQuizCount()>=config.maxQuizCount){
                            showBonusDialog();
                        }
                        else
                        {
                        // Stores the answer, clears the field and draws the next question before
                        // the win dialog covers the screen.
                        session.saveAnswer(""+result);
                        answerInput.setText("");
                        generateQuestion();
                        showWinDialog();
                        }

                    }
                    else {
                        showToast("Please try again !");
                    }
                   

                }


            }
        });

        // Draws the first question as soon as the views are bound.
        generateQuestion();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                // Cancelled for the same reason as in onBackPressed: no points are submitted after
                // the screen is finished.
                if(countDownTimer!=null){
                    countDownTimer.cancel();
                    countDownTimer=null;
                }

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Reuses the win layout with bonus text. Its button reports a zero-point claim, resets the
     * local count, and after twenty seconds submits config.bonusPoints.
     */
    public void showBonusDialog(){
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.win_layout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView textView=dialog.findViewById(R.id.wincointext);
        textView.setText(" Watch ads and Install the app \n for complete the Bonus offer.");
        dialog.findViewById(R.id.doubleid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                progressDialog.show();

                    dialog.dismiss();
                    // Sends "0.00" under the way "add_quizc", then resets the count at once,
                    // whatever the request's outcome. For example, a count of 10 becomes
                    // addQuizCount(-10), which gives 0.
                    submitPoints("0.00","add_quizc");
                    session.addQuizCount(-session.getQuizCount());
                showAd();
                // Submit is made unclickable for the twenty-second wait, and nothing in this path
                // makes it clickable again.
                submitButton.setClickable(false);
                countDownTimer=new CountDownTimer(20000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }
                    public void onFinish() {
                        // Once submitPoints succeeds, its loadQuizData refresh dismisses the
                        // progress dialog shown here.
                        submitPoints(""+config.bonusPoints,"quiz_play_bonus");
                        progressDialog.show();

                    }
                }.start();
            }
        });
        // With cancel disabled, the dialog's button is the only way to close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Posts the stored email and password with Volley method 1 (POST) to config.userDataUrl. When
     * "error" is false, it writes "poin" and "equal" into the coin and balance views and checks
     * "quiz_addc".
     */
    public void loadQuizData(){
        StringRequest postRequest = new StringRequest(1, config.userDataUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed before parsing, so the loading dialog closes even when the
                            // JSON is malformed or reports an error.
                            progressDialog.dismiss();
                            JSONObject jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error");
                            // Check for error node in json
                            if (!error) {
                                String t_coin=jObj.getString("poin");
                                coinText.setText(t_coin);
                                String n_coin=jObj.getString("equal");
                                usdText.setText(n_coin);

                                String hours=jObj.getString("quiz_addc");

                                // Anything other than "Claim" is the time left until the quiz can be played again
                                if(!hours.equals("Claim")){
                                    Dialog dialog = new Dialog(Math_Quiz.this);
                                    dialog.setContentView(R.layout.waiter_layout);
                                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                    dialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
                                    TextView timer=dialog.findViewById(R.id.timer);
                                    timer.setText((hours)+" Left");
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    dialog.findViewById(R.id.closid).setOnClickListener(new DialogDismissListener(this,dialog));
                                    dialog.setCancelable(false);
                                    dialog.show();

                                }


                            }

                        } catch (JSONException e) {
                            // JSON error
                            e.printStackTrace();

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network failure the loading dialog is closed and the error text is shown;
                // the displayed totals stay as they were.
                progressDialog.dismiss();
                showToast(""+error);
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                // Posting parameters to api url
                Map<String, String> params = new HashMap<String, String>();
                params.put("email",session.getEmail());
                params.put("password",session.getPassword());
                return params;
            }

        };
        // Volley waits 50 s on the first attempt and retries once. With a backoff multiplier of
        // 1.0, the retry's timeout grows to 100 s before the error listener runs.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // Adding request to request queue
        RequestQueues.getRequestQueue(Math_Quiz.this).add(postRequest);


    }








    /**
     * This method generates the random numbers and stores them in the textviews
     */
    public void generateQuestion(){
        // nextInt(20) yields 0 to 19 for each operand, so correct answers range from 0 to 38.
        Random rand = new Random();
        firstNumber=rand.nextInt(20);
        operand1Text.setText(""+firstNumber);
        secondNumber=rand.nextInt(20);
        operand2Text.setText(""+secondNumber);
        // The counter is refreshed here too, since the count may have changed since it was last
        // drawn.
        quizNoText.setText((""+session.getQuizCount())+"/"+config.maxQuizCount);
    }

    public void showAd(){
        // Requests a fresh ad and then shows one; it is called on every correct answer and on each
        // reward dialog button.
        startAppAd.loadAd();
        startAppAd.showAd();
    }

    /**
     * Announces config.quizPoints, but nothing is sent until the dialog's button is pressed and
     * the five-second timer finishes.
     */
    public void showWinDialog(){
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.win_layout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView textView=dialog.findViewById(R.id.wincointext);
        String message=" Congratulation \n you win "+config.quizPoints+" Point";
        textView.setText(message);
        dialog.findViewById(R.id.doubleid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showAd();
                submitButton.setClickable(false);
                // Ticks each second and shows the whole seconds left on the submit button, for
                // example 3400 ms gives "3".
                countDownTimer = new CountDownTimer(5000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        submitButton.setText(""+millisUntilFinished / 1000);
                    }
                    public void onFinish() {

                        // Restores the button, submits config.quizPoints under "math_quiz", and
                        // raises the count by one. The count rises locally before the server
                        // answers, and submitPoints' error listener undoes it.
                        submitButton.setText(" Submit ");
                        submitButton.setClickable(true);
                        submitPoints(""+config.quizPoints,"math_quiz");
                        showToast("You Got "+config.quizPoints+" Poin");
                        session.addQuizCount(1);
                        quizNoText.setText((""+session.getQuizCount())+"/"+config.maxQuizCount);
                    }
                }.start();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * poin is sent as text and wey as the "way" tag, along with the session's email, location and
     * password and config.fcmAppId. A reply with "error" false triggers loadQuizData to refresh
     * the totals.
     */
    public final void submitPoints(String poin,String wey){
        StringRequest postRequest = new StringRequest(1, config.addPointsUrl,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error");
                            // Check for error node in json
                            if (!error) {
                                loadQuizData();
                            }
                        } catch (JSONException e) {
                            // JSON error
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(""+error);
                        // the answer's points were not credited: it does not count
                        if(wey.equals("math_quiz")){
                            session.addQuizCount(-1);
                            quizNoText.setText((""+session.getQuizCount())+"/"+config.maxQuizCount);
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                // Posting parameters to api url
                Map<String, String> params = new HashMap<String, String>();
                params.put("email",session.getEmail());
                params.put("points",poin);
                params.put("way",wey);
                params.put("locationa",session.getLocation());
                params.put("FCM_APP_ID", config.fcmAppId);
                params.put("password",session.getPassword());
                return params;
            }};

        // Same timeouts as loadQuizData: 50 s, then one retry at 100 s.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // Adding request to request queue
        RequestQueues.getRequestQueue(Math_Quiz.this).add(postRequest);
    }


}
