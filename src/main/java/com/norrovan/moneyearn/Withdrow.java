/*
 * Lets a signed-in user see a balance and request a payout by one of five methods. onCreate shows
 * a blocking progress dialog and calls loadBalance, whose reply dismisses it and fills the balance
 * text. Each method button opens showRedeemDialog with a fixed label, and a filled-in form goes to
 * submitWithdraw, which posts the request and builds a result dialog from the shared alertBuilder.
 * The progress dialog is the one busy indicator: every network callback dismisses it, and the
 * redeem form shows it again before posting.
 */
package com.norrovan.moneyearn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import app.core.helper.AppConfig;
import app.core.helper.SessionManager;
import app.core.helper.SorryClickListener;
import app.core.helper.ThanksClickListener;


import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.network.queue.RequestQueues;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Withdrow extends AppCompatActivity {
    /**
     * Supplies the email and password sent with every request in this activity.
     */
    public SessionManager session;
    /**
     * Reused for every result dialog, so each path sets icon, message, title, cancelable flag and
     * button before create; a setter left out on one path would carry over the previous dialog's
     * value.
     */
    public AlertDialog.Builder alertBuilder;
    /**
     * Not cancelable by the user, so it stays up until a network callback or showRedeemDialog
     * dismisses it.
     */
    public ProgressDialog progressDialog;
    public TextView balanceView;
    public AppConfig config;
    public Toolbar toolbar;
    public StartAppAd startAppAd;

    public Withdrow() {
    }

    /**
     * Each click handler passes a fixed label that picks the icon and hint in showRedeemDialog and
     * is also sent as the "method" parameter, so these strings and the checks there must match
     * exactly.
     */
    public void bakash(View view){
        showRedeemDialog("Bkash");
    }
    public void bitcoinid(View view){
        showRedeemDialog("Bitcoin");
    }
    public void freefiar(View view){
        showRedeemDialog("Freefir_Dimoand");
    }

    public void onBackPressed() {

        super.onBackPressed();



    }
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home)
            return super.onOptionsItemSelected(item);
        finish();
        return true;
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppAd.disableSplash();
        setContentView(R.layout.withdrow_activity);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.config = new AppConfig();
        this.session = new SessionManager(this);
        StartAppSDK.init(this, this.config.startAppId, true);
        this.startAppAd = new StartAppAd(this);
        this.startAppAd.loadAd();
        this.startAppAd.showAd();
        TextView textView = this.findViewById(R.id.cointextid);

        this.alertBuilder = new AlertDialog.Builder(this);
        // Bottom-anchored with a transparent background; shown here and dismissed by either
        // loadBalance callback, so the screen stays blocked until the first balance reply or
        // error.
        this.progressDialog = new ProgressDialog(this,R.style.Theme_MyDialog);
        this.progressDialog.setCancelable(false);
        this.progressDialog.getWindow().setGravity(Gravity.BOTTOM);
        this.progressDialog.setMessage("Loading...");
        this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.progressDialog.show();
        loadBalance();
        // loadBalance's success callback writes to this field, so this lookup has to stay ahead of
        // that callback.
        this.balanceView = this.findViewById(R.id.usdid);
    }

    public void paypal(View view) {
        showRedeemDialog("Paypal");
    }

    public void pubgus(View view) {
        showRedeemDialog("Pubg_UC");
    }

    /**
     * Posts the session credentials to balanceUrl and, when the JSON reply has "error" false,
     * shows its "equal" string. A reply with "error" true or unparseable JSON changes nothing on
     * screen; every path dismisses the progress dialog, and the error listener also toasts the
     * Volley error text.
     */
    public void loadBalance() {
        // Method 1 is POST, so getParams below supplies the form body.
        Request stringRequest = new StringRequest(1, this.config.balanceUrl, new Response.Listener() {
            public void onResponse(Object response) {
                try {
                    Withdrow.this.progressDialog.dismiss();
                    JSONObject json = new JSONObject((String) response);
                    if (!json.getBoolean("error"))
                        Withdrow.this.balanceView.setText(json.getString("equal"));
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Withdrow.this.progressDialog.dismiss();
                Toast.makeText(Withdrow.this, "" + error, Toast.LENGTH_SHORT).show();
            }
        }) {
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("email", Withdrow.this.session.getEmail());
                params.put("password", Withdrow.this.session.getPassword());
                return params;
            }
        };
        // 50,000 ms timeout, one retry, multiplier 1.0: the retry's timeout becomes 50,000 +
        // 50,000 × 1.0 = 100,000 ms, so a silent server can hold the progress dialog for about 150
        // s before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0F));
        RequestQueue requestQueue = RequestQueues.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Opens a full-screen form for the given method label; a label not listed below leaves the
     * layout's default icon and hint. The progress dialog is dismissed first so it cannot sit over
     * the form if the balance reply is still pending.
     */
    public final void showRedeemDialog(final String methodName) {
        this.progressDialog.dismiss();
        final Dialog rankDialog = new Dialog(Withdrow.this);
        rankDialog.setContentView(R.layout.reddem_data);
        // -1 is MATCH_PARENT for both width and height.
        rankDialog.getWindow().setLayout(-1, -1);
        rankDialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        rankDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        final EditText paymentNumber = rankDialog.findViewById(R.id.paymentnumberid2);
        final EditText amount = rankDialog.findViewById(R.id.howmuchid);
        ImageView imageView = rankDialog.findViewById(R.id.imageid);
        if (methodName.equals("Paypal")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.paypal_ic));
            paymentNumber.setHint("Paypal Email ");
        } else if (methodName.equals("Bitcoin")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.bitcoin_ic));
            paymentNumber.setHint("Coinbase Email");
        }else if (methodName.equals("Bkash")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.bkash_ic));
            paymentNumber.setHint("Bkash Number");
        }else if (methodName.equals("Pubg_UC")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.pubg));
            paymentNumber.setHint("Pubg ID ");
        }else if (methodName.equals("Freefir_Dimoand")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.freefire_ic));
            paymentNumber.setHint("Freefire ID ");
        }


        rankDialog.findViewById(R.id.paymentrequestsent).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String accountText = paymentNumber.getText().toString().trim();
                String amountText = amount.getText().toString().trim();
                // Trimmed fields are checked in order and only the first empty one gets an error
                // and focus; the amount is checked only for being non-empty and is sent as typed.
                if (accountText.isEmpty()) {
                    paymentNumber.setError(" Entry your Account Number");
                    paymentNumber.requestFocus();
                } else if (amountText.isEmpty()) {
                    amount.setError(" How Much ?");
                    amount.requestFocus();
                } else {
                    // The progress dialog comes back before the request is queued; only
                    // submitWithdraw's callbacks dismiss it.
                    rankDialog.dismiss();
                    Withdrow.this.progressDialog.show();
                    Withdrow.this.submitWithdraw(accountText, amountText, methodName);
                }
            }
        });
        rankDialog.findViewById(R.id.closid).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rankDialog.dismiss();
            }
        });
        // Not cancelable, so back and outside taps leave the form open; only the close button or a
        // valid submit closes it.
        rankDialog.setCancelable(false);
        rankDialog.show();
    }

    /**
     * Posts credentials, the account as "paying_account", the amount as "points" and the method
     * label to withdrawUrl. "error" false reloads the balance and shows a Thanks dialog with the
     * server's message, "error" true shows a Sorry dialog with that message, and a network failure
     * shows an Oops dialog. Unparseable JSON only leaves the progress dialog dismissed.
     */
    public void submitWithdraw(final String paymentNumber, final String amount, final String methodName2) {
        Request stringRequest = new StringRequest(1, this.config.withdrawUrl, new Response.Listener() {
            public void onResponse(Object result) {
                String response = (String) result;
                Withdrow.this.progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    if (!json.getBoolean("error")) {
                        // loadBalance does not show the progress dialog, so the new balance
                        // arrives in the background behind the result dialog.
                        Withdrow.this.loadBalance();
                        Withdrow.this.alertBuilder.setIcon(R.drawable.bell_ic);
                        Withdrow.this.alertBuilder.setMessage(json.getString("message"));
                        Withdrow.this.alertBuilder.setTitle(" Thanks... !");
                        Withdrow.this.alertBuilder.setCancelable(false);
                        // this here is the anonymous Response.Listener, not the activity, so that
                        // is what ThanksClickListener receives; SorryClickListener below gets the
                        // same.
                        Withdrow.this.alertBuilder.setPositiveButton("ok", new ThanksClickListener(this));
                        AlertDialog dialog = Withdrow.this.alertBuilder.create();
                        dialog.show();
                        // 80 is Gravity.BOTTOM, the same position as the progress dialog.
                        dialog.getWindow().setGravity(80);
                        return;
                    }
                    Withdrow.this.alertBuilder.setIcon(R.drawable.bell_ic);
                    Withdrow.this.alertBuilder.setMessage(json.getString("message"));
                    Withdrow.this.alertBuilder.setTitle(" Sorry... !");
                    Withdrow.this.alertBuilder.setCancelable(false);
                    Withdrow.this.alertBuilder.setPositiveButton("ok", new SorryClickListener(this));
                    AlertDialog dialog = Withdrow.this.alertBuilder.create();
                    dialog.show();
                    dialog.getWindow().setGravity(80);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Withdrow.this.progressDialog.dismiss();
                Withdrow.this.alertBuilder.setIcon(R.drawable.bell_ic);
                Withdrow.this.alertBuilder.setMessage(error.toString());
                Withdrow.this.alertBuilder.setTitle(" Oops... !");
                Withdrow.this.alertBuilder.setCancelable(false);
                // Unlike the server-reply paths, this button also finishes the activity, returning
                // the user to the previous screen after a transport failure.
                Withdrow.this.alertBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                        Withdrow.this.finish();
                    }
                });
                AlertDialog alertDialog = Withdrow.this.alertBuilder.create();
                alertDialog.show();
                alertDialog.getWindow().setGravity(80);
            }
        }) {
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("email", Withdrow.this.session.getEmail());
                params.put("password", Withdrow.this.session.getPassword());
                params.put("paying_account", paymentNumber);
                params.put("points", amount);
                params.put("method", methodName2);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0F));
        RequestQueue requestQueue = RequestQueues.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }
}
