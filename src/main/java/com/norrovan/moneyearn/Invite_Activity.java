/*
 * Invite screen: fetches the user's referral code from the profile endpoint with the stored
 * credentials, shows it, and lets the button share a promotional text that ends with that code
 * through ACTION_SEND. The up arrow finishes the screen.
 */
package com.norrovan.moneyearn;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.core.helper.AppConfig;
import app.core.helper.SessionManager;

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
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Invite_Activity extends AppCompatActivity  {

    public TextView refCodeText;
    public Toolbar toolbar;
    /**
     * Set only by a successful profile reply; until then it is null, and the shared text would
     * contain "null".
     */
    public String referCode;
    public Button referButton;
    public SessionManager session;
    public AppConfig appConfig;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        appConfig = new AppConfig();
        session= new SessionManager(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull throws if the theme provides no action bar; the second call relies on
        // that check having passed.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        refCodeText = findViewById(R.id.tv_refercode);
        referButton = findViewById(R.id.btn_refernow);

        // Asynchronous: the code text and referCode are filled later on the main thread, so an
        // early button tap sees no code yet.
        loadReferCode();

        referButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sent without a chooser, so the system resolves ACTION_SEND directly, and
                // startActivity throws when no app accepts plain text.
                Intent sendStringIntent= new Intent();
                sendStringIntent.setAction(Intent.ACTION_SEND);
                // referCode is read at tap time, so the text always carries the latest value
                // received.
                sendStringIntent.putExtra(Intent.EXTRA_TEXT, " \uD83D\uDD25\uD83D\uDD25Earn some respectable pocket money\uD83D\uDE0D\n" +
                        "\uD83D\uDD25\uD83D\uDD25Earn $100-$200 per month \n" +
                        "\n" +
                        "\uD83D\uDC49You will receive daily payments every day\n" +
                        "\uD83D\uDC49Refer and earn daily 10$\n" +
                        "\uD83D\uDC49Daily payment with amazing offers \n" +
                        "\uD83D\uDC49Payment Method Paypal,BitCoin,BKash,Pubg UC,FreeFire Diamon \n" +
                        "\n" +
                        "\uD83D\uDD25Swim with trend\uD83D\uDD25\n" +
                        "\uD83E\uDD11Download Now and start earning: https://play.google.com/store/apps/details?id=com.example.app\n" +
                        "\n" +
                        "\uD83E\uDD29 My Refer Code: " + referCode + " (user refer code) ");

                sendStringIntent.setType("text/plain");
                startActivity(sendStringIntent);
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the up arrow enabled in onCreate; finishing returns to the
            // previous screen.
            case android.R.id.home:
                Invite_Activity.this.finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reuses the profile endpoint but reads only "refer_code". An error reply or a parse failure
     * leaves the text view unchanged with no message; only network errors produce a toast.
     */
    public void loadReferCode(){


        Request referCodeRequest = new StringRequest(1, appConfig.profileUrl,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object result) {
                        String response = (String) result;
                        try {

                            JSONObject object = new JSONObject(response);
                            boolean error = object.getBoolean("error");

                            if (!error){
                                // Both the view and the field take the same value, so the shown
                                // code and the shared code match.
                                refCodeText.setText(object.getString("refer_code"));
                                referCode = object.getString("refer_code");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(Invite_Activity.this,""+error,Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            public Map<String, String> getParams() {
                // Send keys and values with the request
                Map<String, String> params = new HashMap<>();
                params.put("email",session.getEmail());
                params.put("password",session.getPassword());
                return params;
            }
        };

        // Same timing as the home screen: a 50 s first attempt plus one 100 s retry, about 150 s
        // before a failure toast.
        int socketTimeout = 50000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        referCodeRequest.setRetryPolicy(policy);
        RequestQueue queue = RequestQueues.getRequestQueue(this);
        queue.add(referCodeRequest);

    }

}
