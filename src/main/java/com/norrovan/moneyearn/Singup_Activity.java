/*
 * Collects a name, an email and a password entered twice, checks them in a fixed order, and then
 * opens a dialog that asks for a refer code. Submitting a non-empty code sends the four values and
 * the device's Settings.Secure.ANDROID_ID in a POST to serverUrls.registerUrl. If the JSON reply
 * has "error" false, the screen opens Login_Activity and finishes. Otherwise the server's
 * "message" is shown in an alert. progressDialog is shown once the request is queued, and both the
 * response callback and the error callback dismiss it.
 */
package com.norrovan.moneyearn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import app.core.helper.AppConfig;

import androidx.appcompat.app.AppCompatActivity;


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

public class Singup_Activity extends AppCompatActivity {

public EditText nameInput,emailInput,passwordInput,confirmPasswordInput;
public CheckBox termsCheckBox;
public Button registerButton;
public ProgressDialog progressDialog;
/**
 * alertBuilder is shared by every server error. Each use sets the icon, message, title and button
 * again before show(), so the text from the previous error is replaced.
 */
public AlertDialog.Builder alertBuilder;
/**
 * serverUrls is only read for registerUrl, and it is built fresh in onCreate.
 */
public  AppConfig serverUrls;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singup);
        serverUrls =  new AppConfig();

        alertBuilder = new AlertDialog.Builder( this );

        nameInput = findViewById(R.id.singupusernametextid);
        emailInput = findViewById(R.id.singupemailtextid);
        passwordInput = findViewById( R.id.password1 );
        confirmPasswordInput = findViewById( R.id.password2 );
        termsCheckBox = findViewById( R.id.checkboxid );
        registerButton = findViewById( R.id.registerbuttonid );
        // The progress dialog cannot be cancelled, so the user cannot close it while a request is
        // running. Only the two Volley callbacks in registerUser close it.
        progressDialog = new ProgressDialog( this, R.style.Theme_MyDialog );
        progressDialog.setCancelable( false );
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));



        // The button only runs validation. The network call happens later, from the refer code
        // dialog.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 validateForm();
            }
        });

    }

    /**
     * The parameters are final because the anonymous listener and getParams capture them. The
     * result arrives asynchronously through the two Volley callbacks and is never returned to the
     * caller.
     */
    public void registerUser(final String email, final String password, final   String fullName, final String refer) {
        // ANDROID_ID is read once per call and sent under the key "fcmee" with the form fields.
        final String fcm_eeId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Method 1 is Volley's Request.Method.POST, so the map from getParams below is sent as the
        // form body.
        Request stringRequest = new StringRequest(1, serverUrls.registerUrl,
                new Response.Listener() {

                    @Override
                    public void onResponse(Object result) {
                        String response = (String) result;
                        try {
                            // The dialog is dismissed before parsing, so it also closes when the
                            // reply is not valid JSON.
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            // getBoolean throws JSONException when "error" is missing or is not a
                            // boolean. The catch below then toasts the exception text.
                            boolean error = jsonObject.getBoolean("error");

                            // Check for error node in json
                            if (!error) {
                                Toast.makeText(Singup_Activity.this," Account create Successful  ",Toast.LENGTH_SHORT).show();
                                Intent loginIntent = new Intent(Singup_Activity.this,Login_Activity.class);
                                startActivity(loginIntent);
                                overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
                                // finish() removes the sign-up screen from the back stack, so
                                // pressing back on the login screen does not come back here.
                                finish();
                            }else {
                                alertBuilder.setIcon( R.drawable.bell_ic );
                                // A missing "message" key throws here and ends in the
                                // JSONException toast instead of the alert.
                                alertBuilder.setMessage( jsonObject.getString("message"));
                                alertBuilder.setTitle( " Oops... !" );
                                alertBuilder.setCancelable( false );

                                alertBuilder.setPositiveButton(
                                        "ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,int id) {
                                                dialog.dismiss();
                                            }
                                        }
                                                              );

                                alertBuilder.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Both a malformed reply and a missing key end here, and the toast
                            // shows the raw exception text.
                            Toast.makeText(Singup_Activity.this,""+e,Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // This runs on a network failure, an HTTP error status, or a timeout after
                        // the retry. The toast shows the VolleyError's text.
                        progressDialog.dismiss();
                        Toast.makeText(Singup_Activity.this,""+error,Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("password",password);
                params.put("fcmee",fcm_eeId);
                params.put("fname",fullName);
                params.put("refer",refer);
                return params;

            }

        };
        RequestQueue requestQueue = RequestQueues.getRequestQueue(this);

        // The first attempt times out after 50 000 ms and is followed by at most one retry. With a
        // multiplier of 1.0, Volley adds 50 000 × 1.0 to the timeout, so the retry may wait up to
        // 100 000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0F));
        requestQueue.add(stringRequest);
    }

    /**
     * The View parameter gives this method the signature a layout onClick handler needs. It goes
     * back by closing this screen.
     */
    public void login(View view) {
        finish();
    }

    /**
     * Each check runs only if all earlier checks passed, and the first failure marks its field and
     * moves focus to it. Values are trimmed first, so a name of spaces counts as empty. For
     * example, a password of " abc12 " trims to 5 characters and stops at the length rule.
     */
    public  void validateForm(){
        String name = nameInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        String passwrod = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();

        if (name.isEmpty()){
         nameInput.setError(" Entry your name");
         nameInput.requestFocus();
        }else if (email.isEmpty()){
            emailInput.setError(" Entry your Email  ");
            emailInput.requestFocus();
        }else if (passwrod.isEmpty()){
            passwordInput.setError(" Entry your password  ");
            passwordInput.requestFocus();
        }else if (passwrod.length() < 6){
            passwordInput.setError(" At last 6 digit password  ");
            passwordInput.requestFocus();
        }else  if (confirmPassword.isEmpty()){
            confirmPasswordInput.setError(" Entry confrim password ");
            confirmPasswordInput.requestFocus();
        }else  if (confirmPassword.length() < 6 ){
            confirmPasswordInput.setError(" At last 6 digit password ");
            confirmPasswordInput.requestFocus();
        }else if (!confirmPassword.equals(passwrod)){
            confirmPasswordInput.setError(" Password does not match ");
            confirmPasswordInput.requestFocus();
        }else if (!termsCheckBox.isChecked()){
            Toast.makeText(this," Accept Terms And Condition.\u0964",Toast.LENGTH_SHORT).show();
        }else {
            // The refer code dialog is built fresh on each successful validation.
            final Dialog dialog = new Dialog(this);
            dialog.setContentView( R.layout.refer_input );
            dialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            final EditText referInput = dialog.findViewById( R.id.referinput );
            dialog.findViewById( R.id.submitid ).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String refrer = referInput.getText().toString().trim();
                        // An empty code blocks submission and keeps the dialog open.
                        if (refrer.isEmpty()) {
                            referInput.setError(" Entry your Refer Code  ");
                            referInput.requestFocus();
                        } else {
                            // Email, name and password are read again from the inputs at submit
                            // time.
                            String email = emailInput.getText().toString().trim();
                            String name  = nameInput.getText().toString().trim();
                            String password = passwordInput.getText().toString().trim();
                            registerUser(email, password, name, refrer);
                            // Volley delivers its callbacks on the main thread, and this code also
                            // runs there. So the dialog is always shown before any callback can
                            // dismiss it.
                            progressDialog.show();
                        }
                }
            } );

            // Close only dismisses the dialog and sends nothing. The form fields keep their text,
            // so pressing register again reopens the dialog.
            dialog.findViewById( R.id.closid ).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            } );

            // Because the dialog is not cancelable, back and outside touches do not close it. Only
            // the close button or a successful sign-up ends it.
            dialog.setCancelable( false );
            dialog.show();
        }
    }
}
