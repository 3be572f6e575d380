/*
 * Shows the signed-in user's balance and a list of news posts, after an interstitial ad.
 * `onCreate` initialises the ad SDK, shows a non-cancelable loading dialog, shows the ad, then
 * queues two POST requests at once. `loadBalance` sends the session's email and password to
 * `profileUrl` and writes the "bdt" value into the `coinid` text. `loadNews` reads the "postdata"
 * array from `newsUrl` into `NewsItem` rows with shortened titles. Both requests share the one
 * loading dialog and the same retry policy.
 */
package com.norrovan.moneyearn;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import app.network.queue.RequestQueues;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.core.helper.AppConfig;
import app.core.helper.NewsAdapter;
import app.core.helper.NewsItem;
import app.core.helper.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Updrate_News extends AppCompatActivity  {

    public RecyclerView newsList;
    public SessionManager session;
    public NewsAdapter newsAdapter;
    public List<NewsItem> newsItems;
    public Toolbar toolbar;
    public AppConfig appConfig;
    /**
     * Full-screen ad that is loaded and shown once in `onCreate`.
     */
    public StartAppAd interstitialAd;
   public ProgressDialog loadingDialog;
    /**
     * Scratch value that holds the possibly shortened title of the entry currently being parsed in
     * `loadNews`.
     */
    public String postTitle;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is set up and its splash turned off before the layout is set and before any
        // `StartAppAd` is created below.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();

        setContentView(R.layout.activity_updrate__news);
        session = new SessionManager(this);
        appConfig  = new AppConfig();


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        loadingDialog = new ProgressDialog(this,R.style.Theme_MyDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // One dialog covers both requests, and whichever of `loadBalance` or `loadNews` answers
        // first dismisses it.
        loadingDialog.show();

        // Get Full Screen Ad.
        interstitialAd = new StartAppAd(this);
        // `showAd` is called right after `loadAd`, with no wait for the load to finish.
        interstitialAd.loadAd();
        interstitialAd.showAd();


        newsList = (RecyclerView)findViewById(R.id.recylerviewid22);
        newsList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager  (this, LinearLayoutManager.VERTICAL, false);
        newsList.setLayoutManager(layoutManager);

        newsItems  = new ArrayList<>();


        // Both requests are queued back to back, and their completion order is not fixed.
        loadBalance();
        loadNews();



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id==android.R.id.home){
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the profile with the session's credentials; on success only the balance field is
     * used.
     */
    public void loadBalance(){
        StringRequest mRequestPost = new StringRequest(Request.Method.POST, appConfig.profileUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    loadingDialog.dismiss();

                    JSONObject mainJson = new JSONObject(response);

                    // When "error" is false, the balance is shown as " ৳ " plus "bdt"; otherwise
                    // the server's "message" is toasted. A missing key throws JSONException, which
                    // is caught below.
                    if (!mainJson.getBoolean("error")) {
                        ((TextView)findViewById(R.id.coinid)).setText(" ৳ " + mainJson.getString("bdt"));

                    } else {
                        Toast.makeText(Updrate_News.this,""+mainJson.getString("message"),Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(Updrate_News.this,""+error,Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", session.getEmail());
                params.put("password", session.getPassword());


                return params;
            }

        };
        // Sets a 50,000 ms initial timeout with one retry. Volley grows the timeout by timeout ×
        // multiplier, so with multiplier 1 the retry waits 100,000 ms.
        mRequestPost.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1f));
        RequestQueue requestQueue = RequestQueues.getRequestQueue(this);
        requestQueue.add(mRequestPost);

    }

    /**
     * No `getParams` override here, so the POST carries no body parameters.
     */
    public void loadNews(){
        StringRequest mRequestPost = new StringRequest(Request.Method.POST, appConfig.newsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    loadingDialog.dismiss();

                    JSONObject mainJson = new JSONObject(response);
                        JSONArray jsonArray = mainJson.getJSONArray("postdata");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String  title = jsonObject.getString("post_title");
                            // Titles over 150 characters are cut and marked; for example, a
                            // 200-character title becomes its first 150 characters plus "...", 153
                            // in all, while a title of exactly 150 characters is kept whole.
                            if (title.length() > 150) {
                                postTitle = title.substring(0, 150) + "...";
                            } else {
                                postTitle = title;
                            }
                            // Arguments are thumbnail URL, shortened title and the post's "html",
                            // in that order.
                            NewsItem newsItem = new NewsItem(jsonObject.getString("thumburl"),postTitle,
                                    jsonObject.getString("html"));
                            newsItems.add(newsItem);
                        }
                        // The adapter is built once after the loop, so an entry with a missing key
                        // stops the list from being shown at all.
                        newsAdapter = new NewsAdapter(newsItems,Updrate_News.this.getApplicationContext());
                        newsList.setAdapter(newsAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(Updrate_News.this,""+error,Toast.LENGTH_LONG).show();
            }
        });
        // Same policy as `loadBalance`: 50 s, then one retry at 100 s.
        mRequestPost.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1f));
        RequestQueue requestQueue = RequestQueues.getRequestQueue(this);
        requestQueue.add(mRequestPost);
    }

}
