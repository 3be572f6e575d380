package com.norrovan.moneyearn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.core.helper.AppConfig;
import app.core.helper.LoginErrorOkListener;
import app.core.helper.SessionManager;

import b.b.k.m_2;

import d.a.a.n;
import d.c.c.q;
import d.c.c.u;
import d.c.c.w.k_2;
import d.h.b.c.b.a.d.d.o;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends m_2 {

    public AlertDialog.Builder alertBuilder;
    public ProgressDialog progressDialog;
    public EditText emailInput, passwordInput;
    public SessionManager session;
    public AppConfig appConfig;


    public void loginUser(final String email, final String password) {


        k_2 strReq = new k_2(1,
                appConfig.loginUrl, new q.b_2() {

            @Override
            public void a(Object result) {
                String response = (String) result;

                try {
                    JSONObject obj = new JSONObject(response);

                    boolean error = obj.getBoolean("error");

                    if (!error) {
                        // user successfully logged in
                        progressDialog.dismiss();
                        session.saveEmail(email);
                        session.savePassword(password);
                        goHome();
                        
                    } else {
                        alertBuilder.setIcon(R.drawable.bell_ic);
                        alertBuilder.setMessage(obj.getString("message"));
                        alertBuilder.setTitle(" Oops... !");
                        alertBuilder.setCancelable(false);
                        alertBuilder.setPositiveButton("ok", new LoginErrorOkListener(this));
                        alertBuilder.show();

                    }
                } catch (JSONException e) {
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
                // Posting parameters to login url
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("password", password);

                return params;
            }

        };
        n.e(this).a(strReq);
    }


    public void newacc(View view) {

        Intent intent = new Intent(this,Singup_Activity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        session= new SessionManager(this);
        appConfig = new AppConfig();

        progressDialog= new ProgressDialog(this, R.style.Theme_MyDialog);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertBuilder = new AlertDialog.Builder(this);

        emailInput = findViewById(R.id.loginemailtextid);
        passwordInput = findViewById(R.id.loginpasswordtextid);

        View loginButtton = findViewById(R.id.logingobutttonid);
        loginButtton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

    }

    @Override
    public void onStart() {
        o.a(this).b();
        super.onStart();
    }

    public void goHome(){
        session.setLoggedIn(true);
        Intent intent = new Intent(this, Home_Activity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        finish();
    }


    public void attemptLogin(){
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        if (email.isEmpty()) {
            emailInput.setError(" Entry your Email ");
            emailInput.requestFocus();
        } else if (password.isEmpty()) {
            passwordInput.setError("Entry your Password");
            passwordInput.requestFocus();
        } else {
            loginUser(email, password);
            progressDialog.show();
        }
    }
}
