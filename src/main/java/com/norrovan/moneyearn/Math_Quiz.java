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

import b.b.k.m_2;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import app.core.util.AppConfig;
import app.core.util.DialogCloseListener;
import app.core.util.SessionManager;
import app.network.queue.RequestQueues;
import d.c.c.f_2;
import d.c.c.q;
import d.c.c.u;
import d.c.c.w.k_2;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Math_Quiz extends m_2 {

    public SessionManager session;
    public Toolbar toolbar;
    public CountDownTimer countDownTimer;
    public ProgressDialog progressDialog;
    public StartAppAd startAppAd;

    public AppConfig config;
    public Button submitButton,bonusButton;
    // textview
    public TextView operand1Text,quizNoText;
    public TextView operand2Text;
    public EditText answerInput;
    public int firstNumber;
    public int secondNumber;
    public TextView coinText,usdText;

    public void showToast(String mean) {
        Toast.makeText(Math_Quiz.this, "" + mean,
                Toast.LENGTH_LONG).show();
    }
    @Override
    public void onBackPressed() {
        e.a();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_math__quiz);
        session=new SessionManager(this);
        config=new AppConfig();
        toolbar = findViewById(R.id.toolbar);
        a(toolbar);
        p().c(true);
        p().d(true);
        progressDialog =new ProgressDialog(this,R.style.Theme_MyDialog);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.show();

        StartAppSDK.init(this,config.startAppId, true);
        startAppAd = new StartAppAd(Math_Quiz.this);
        startAppAd.loadAd();
        startAppAd.showAd();

        quizNoText=findViewById(R.id.quizno);
        quizNoText.setText((""+session.getQuizCount())+"/"+config.quizLimit);

        submitButton=(Button) findViewById(R.id.submitid);
        bonusButton=(Button) findViewById(R.id.bonusid);
        answerInput=(EditText) findViewById(R.id.textinput);
        operand1Text = (TextView) findViewById(R.id.math1);
        operand2Text = (TextView) findViewById(R.id.math2);
        coinText=findViewById(R.id.cointextid);
        usdText=findViewById(R.id.usdid);
        loadQuizData();

        bonusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBonusDialog();
                bonusButton.setClickable(false);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String x=answerInput.getText().toString().trim();
                if(x.isEmpty()){
                    answerInput.setError(" Entry your Result ");
                    answerInput.requestFocus();
                }
                else {
                    int result=Integer.parseInt(x);
                    if(result==(firstNumber+secondNumber)){
                        showAd();


                        if(session.getQuizCount()>=config.quizLimit){
                            showBonusDialog();
                        }
                        else
                        {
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
                    submitPoints("0.00","add_quizc");
                    session.addQuizCount(-session.getQuizCount());
                showAd();
                submitButton.setClickable(false);
                countDownTimer=new CountDownTimer(20000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }
                    public void onFinish() {
                        submitPoints(""+config.bonusPoints,"quiz_play_bonus");
                        progressDialog.show();

                    }
                }.start();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    public void loadQuizData(){
        k_2 postRequest = new k_2(1, config.userDataUrl,
                new q.b_2<String>() {
                    @Override
                    public void a(String response) {
                        try {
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
                                    dialog.findViewById(R.id.closid).setOnClickListener(new DialogCloseListener(this,dialog));
                                    dialog.setCancelable(false);
                                    dialog.show();

                                }


                            }

                        } catch (JSONException e) {
                            // JSON error
                            e.printStackTrace();

                        }

                    }
                }, new q.a_2() {

            @Override
            public void a(u error) {

            }
        }) {

            @Override
            public Map<String, String> d() {
                // Posting parameters to api url
                Map<String, String> params = new HashMap<String, String>();
                params.put("email",session.getEmail());
                params.put("password",session.getPassword());
                return params;
            }

        };
        postRequest.m = new f_2(50000, 1, 1.0f);
        // Adding request to request queue
        RequestQueues.getRequestQueue(Math_Quiz.this).a(postRequest);


    }








    /**
     * This method generates the random numbers and stores them in the textviews
     */
    public void generateQuestion(){
        Random rand = new Random();
        firstNumber=rand.nextInt(20);
        operand1Text.setText(""+firstNumber);
        secondNumber=rand.nextInt(20);
        operand2Text.setText(""+secondNumber);
        quizNoText.setText((""+session.getQuizCount())+"/"+config.quizLimit);
    }

    public void showAd(){
        startAppAd.loadAd();
        startAppAd.showAd();
    }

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
                countDownTimer = new CountDownTimer(5000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        submitButton.setText(""+millisUntilFinished / 1000);
                    }
                    public void onFinish() {

                        submitButton.setText(" Submit ");
                        submitButton.setClickable(true);
                        submitPoints(""+config.quizPoints,"math_quiz");
                        showToast("You Got "+config.quizPoints+" Poin");
                        session.addQuizCount(1);
                        quizNoText.setText((""+session.getQuizCount())+"/"+config.quizLimit);
                    }
                }.start();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    public final void submitPoints(String poin,String wey){
        k_2 postRequest = new k_2(1, config.addPointsUrl,
                new q.b_2<String>()
                {
                    @Override
                    public void a(String response) {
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
                new q.a_2()
                {
                    @Override
                    public void a(u error) {
                    }
                }
        ) {
            @Override
            public Map<String, String> d() {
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

        postRequest.m = new f_2(50000, 1, 1.0f);
        // Adding request to request queue
        RequestQueues.getRequestQueue(Math_Quiz.this).a(postRequest);
    }


}
