/*
 * Login screen: checks that email and password are non-empty, posts them to the login endpoint,
 * and on success saves them in the session, marks the session logged in and replaces itself with
 * Home_Activity. A server-reported failure is shown in a dialog with its message, and network or
 * parse failures as a toast.
 */
package com.norrovan.moneyearn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.core.helper.AppConfig;
import app.core.helper.LoginErrorOkListener;
import app.core.helper.SessionManager;

import androidx.appcompat.app.AppCompatActivity;

import d.h.b.c.b.a.d.d.o;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.network.queue.RequestQueues;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends AppCompatActivity {

    /**
     * One builder is reused for every failed attempt; each failure sets its icon, message and
     * button again before show().
     */
    public AlertDialog.Builder alertBuilder;
    public ProgressDialog progressDialog;
    public EditText emailInput, passwordInput;
    public SessionManager session;
    public AppConfig appConfig;


    /**
     * Posts the credentials (method 1, POST) without setting a retry policy, so Volley's default
     * one applies here instead of the 50 s policy used on the other screens.
     */
    public void loginUser(final String email, final String password) {


        StringRequest strReq = new StringRequest(1,
                appConfig.loginUrl, new Response.Listener() {

            @Override
            public void onResponse(Object result) {
                String response = (String) result;

                try {
                    JSONObject obj = new JSONObject(response);

                    boolean error = obj.getBoolean("error");

                    if (!error) {
                        // user successfully logged in
                        progressDialog.dismiss();
                        // Credentials are stored only after the server accepts them; the home and
                        // invite screens read them back for every request they send.
                        session.saveEmail(email);
                        session.savePassword(password);
                        // goHome finishes this activity, so back from the home screen does not
                        // return to the login form.
                        goHome();
                        
                    } else {
                        progressDialog.dismiss();
                        alertBuilder.setIcon(R.drawable.bell_ic);
                        alertBuilder.setMessage(obj.getString("message"));
                        alertBuilder.setTitle(" Oops... !");
                        alertBuilder.setCancelable(false);
                        alertBuilder.setPositiveButton("ok", new LoginErrorOkListener(this));
                        alertBuilder.show();

                    }
                } catch (JSONException e) {
                    // A non-JSON body closes the dialog and shows the exception text.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(Login_Activity.this, "" + e, Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                Toast.makeText(Login_Activity.this, "" + error, Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                // Posting parameters to login url
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("password", password);

                return params;
            }

        };
        RequestQueues.getRequestQueue(Login_Activity.this).add(strReq);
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
        // Cancelable, unlike the home screen's dialog, so back hides it while the request keeps
        // running and a late reply still runs the callbacks.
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

    /**
     * Sets the logged-in flag before starting Home_Activity, then finishes so the login screen
     * leaves the back stack.
     */
    public void goHome(){
        session.setLoggedIn(true);
        Intent intent = new Intent(this, Home_Activity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        finish();
    }


    /**
     * Values are trimmed before both the emptiness check and the request, so input made only of
     * spaces counts as empty and surrounding spaces are never sent.
     */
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
            // show() runs after enqueueing, but Volley delivers callbacks on the main thread only
            // after this method returns, so dismiss() cannot run before show().
            progressDialog.show();
        }
    }
}
