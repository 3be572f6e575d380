/*
 * Shows two leaderboards fetched from the same `topUserUrl` endpoint, told apart only by the POST
 * parameter sent ("point" or "join"). Each leaderboard has its own RecyclerView, and only one is
 * visible at a time. Both share `rankItems` and one loading dialog. `onCreate` sets up both lists
 * and starts the points request; `topjoin` and `topoints` swap which list is visible, clear the
 * shared items and fetch again. Each successful response turns the "topuser" array into `RankItem`
 * rows and binds a new adapter to the matching list, while errors dismiss the dialog and show a
 * toast.
 */
package com.norrovan.moneyearn;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.queue.RequestQueues;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.core.helper.RankItem;
import app.core.helper.RankAdapter;
import app.core.helper.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Top_Quizer extends AppCompatActivity {

    /**
     * Both lists use vertical linear layouts; `topoints` and `topjoin` keep exactly one of them
     * visible.
     */
    public RecyclerView pointsList,joinList;
    public AppConfig appConfig;
    public RankAdapter rankAdapter;
    /**
     * One backing list serves whichever ranking is loaded: it is cleared on each switch, filled by
     * each response, then wrapped in a new adapter.
     */
    public List<RankItem> rankItems;
    /**
     * Shown before every request and dismissed in both the success and error listeners.
     */
    public ProgressDialog loadingDialog;
    public Toolbar toolbar;

    public void backbutton(View view) {
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        finish();
    }
    public void backbutton1(View view) {

        finish();
    }
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top__quizer);



        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


            appConfig  = new AppConfig();


            pointsList = (RecyclerView)findViewById(R.id.recylerviewid22);
            pointsList.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager  (this, LinearLayoutManager.VERTICAL, false);
            pointsList.setLayoutManager(layoutManager);
            // The points list starts visible and the join list hidden, matching the first request
            // made at the end of `onCreate`.
            pointsList.setVisibility(View.VISIBLE);

            joinList = (RecyclerView)findViewById(R.id.recylerviewid33);
            joinList.setHasFixedSize(true);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager  (this, LinearLayoutManager.VERTICAL, false);
            joinList.setLayoutManager(layoutManager2);
            joinList.setVisibility(View.GONE);

            rankItems  = new ArrayList<>();

            // Not cancelable, so only a response or error listener can close it while a request is
            // pending.
            loadingDialog = new ProgressDialog(this,R.style.Theme_MyDialog);
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage("Loading...");
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.show();


            loadPointsRanking();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow, enabled in `onCreate`, closes the screen.
        if(id==android.R.id.home){
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void topjoin(View view) {

        // The request is only queued here, and its response is delivered later on the main thread,
        // so the `clear` below still runs before any new rows are appended.
        loadJoinRanking();
        loadingDialog.show();
        pointsList.setVisibility(View.GONE);
        joinList.setVisibility(View.VISIBLE);
        rankItems.clear();
    }
    /**
     * Mirrors `topjoin` for the points list: the refetch is queued before clearing, which is fine
     * because the response arrives later.
     */
    public void topoints(View view) {
        pointsList.setVisibility(View.VISIBLE);
        joinList.setVisibility(View.GONE);
        loadPointsRanking();
        rankItems.clear();
        loadingDialog.show();
    }
    /**
     * Sends join=join; each "topuser" entry becomes a row of rank label, "name" and "poin"
     * followed by a currency sign, bound to `joinList`.
     */
    public void loadJoinRanking(){
        StringRequest mRequestPost = new StringRequest(Request.Method.POST, appConfig.topUserUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    loadingDialog.dismiss();

                    // A missing "topuser", "name" or "poin" throws JSONException. The dialog is
                    // already gone, so rows parsed before the failure stay in `rankItems` but no
                    // adapter is set.
                    JSONObject mainJson = new JSONObject(response);
                    JSONArray jsonArray = mainJson.getJSONArray("topuser");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // ranks are shown starting at 1
                       i++;
                        RankItem rankitem = new RankItem( "Rank: #"+String.valueOf(i),
                                jsonObject.getString("name"),
                                jsonObject.getString("poin")+ " ৳");
                        rankItems.add(rankitem);
                        // Restores `i` after the label is built, so the loop still steps by one;
                        // for example, index 2 is labelled "Rank: #3" and the next pass reads
                        // index 3.
                        i--;
                    }
                    // A fresh adapter is made per response over the shared list rather than
                    // notifying an existing one.
                    rankAdapter = new RankAdapter(rankItems,Top_Quizer.this.getApplicationContext());
                    joinList.setAdapter(rankAdapter);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                // Shows the Volley error's string form, since the error's text is concatenated
                // onto an empty string.
                Toast.makeText(Top_Quizer.this,""+error,Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // This key is the only difference from the points request body; the URL and
                // response shape are the same.
                params.put("join", "join");



                return params;
            }

        };

        RequestQueue requestQueue = RequestQueues.getRequestQueue(this);
        requestQueue.add(mRequestPost);
    }
    /**
     * Same parse as `loadJoinRanking`, but the "poin" value is shown without a currency sign and
     * the result goes to `pointsList`.
     */
    public void loadPointsRanking(){
        StringRequest mRequestPost = new StringRequest(Request.Method.POST, appConfig.topUserUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    loadingDialog.dismiss();

                    JSONObject mainJson = new JSONObject(response);
                    JSONArray jsonArray = mainJson.getJSONArray("topuser");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // ranks are shown starting at 1
                        i++;
                        RankItem rankitem = new RankItem( "Rank: #"+String.valueOf(i),
                                jsonObject.getString("name"),
                                jsonObject.getString("poin"));
                        rankItems.add(rankitem);
                        i--;
                    }
                    rankAdapter = new RankAdapter(rankItems,Top_Quizer.this.getApplicationContext());
                    pointsList.setAdapter(rankAdapter);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(Top_Quizer.this,""+error,Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sends point=point so the shared endpoint returns the points ranking.
                params.put("point", "point");



                return params;
            }

        };

        RequestQueue requestQueue = RequestQueues.getRequestQueue(this);
        requestQueue.add(mRequestPost);
    }
}
