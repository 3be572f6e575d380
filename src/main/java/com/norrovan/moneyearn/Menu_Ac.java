/*
 * Shows the user's point total, balance and referral count, and links to other screens and outside
 * pages. onCreate sets up the toolbar and calls loadStats. loadStats posts the stored email and
 * password to config.userDataUrl and writes three response fields into the text views. The public
 * methods taking a View either start Invite_Activity, Top_Quizer or Withdrow with a slide
 * animation, or open a link kept in SessionManager.
 */
package com.norrovan.moneyearn;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.core.helper.AppConfig;
import app.core.helper.SessionManager;
import app.network.queue.RequestQueues;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Menu_Ac extends AppCompatActivity {

    public SessionManager session;
    public AppConfig config;
    public Toolbar toolbar;
    //textview
    public TextView usdText,coinText;
    //refer
    public TextView referText;

    /**
     * The View parameter gives the click-handler signature and is not used.
     */
    public void invite(View view) {
        startActivity(new Intent(this, Invite_Activity.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    public void leader(View view) {
        startActivity(new Intent(this, Top_Quizer.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_);
        session=new SessionManager(this);
        config=new AppConfig();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull throws a NullPointerException at once if the theme provides no action
        // bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        usdText=findViewById(R.id.usdid);
        coinText=findViewById(R.id.cointextid);
        referText=findViewById(R.id.referid);
        loadStats();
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
                // The home arrow just closes this screen; there is no timer or request to cancel
                // here.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public void redeem(View view) {
        startActivity(new Intent(this, Withdrow.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    /**
     * Opens the session's stored link with ACTION_VIEW and the BROWSABLE category, so the system
     * picks an app that can open it.
     */
    public void telegram(View view) {
        Intent browserIntent = new Intent();
        browserIntent.setAction(Intent.ACTION_VIEW);
        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        browserIntent.setData(Uri.parse(session.getTelegramLink()));
        startActivity(browserIntent);
    }

    /**
     * Posts with Volley method 1 (POST). When "error" is false, it fills points from "poin",
     * balance from "equal" and referrals from "t_referral_join"; otherwise the texts keep their
     * layout values.
     */
    public void loadStats(){
        StringRequest postRequest = new StringRequest(1, config.userDataUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error");
                            // Check for error node in json
                            if (!error) {
                                String points=jObj.getString("poin");
                                coinText.setText(points);
                                String balance=jObj.getString("equal");
                                usdText.setText(balance);
                                String refer=jObj.getString("t_referral_join");
                                referText.setText(refer);

                            }

                        } catch (JSONException e) {
                            // JSON error
                            e.printStackTrace();
                            // A malformed reply is reported to the user as a toast as well as the
                            // stack trace.
                            Toast.makeText(Menu_Ac.this,""+e,Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Network failures only show the error text; the stats are not requested again.
                Toast.makeText(Menu_Ac.this,""+error,Toast.LENGTH_LONG).show();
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
        // 50 s timeout with one retry, which Volley runs with a 100 s timeout because of the 1.0
        // multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // Adding request to request queue
        RequestQueues.getRequestQueue(Menu_Ac.this).add(postRequest);


    }

    /**
     * Same intent pattern as telegram, using the session's stored link.
     */
    public void youtube(View view) {
        Intent browserIntent = new Intent();
        browserIntent.setAction(Intent.ACTION_VIEW);
        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        browserIntent.setData(Uri.parse(session.getYoutubeLink()));
        startActivity(browserIntent);
    }
}
