/*
 * Hub screen for three spin offers. onCreate shows a blocking progress dialog and sends two POST
 * requests. loadOffers sets the spin1, spin2 and spin3 flags from the server, and loadPoints shows
 * the user's points. Each spin click handler opens its matching activity only when its flag is
 * true, and otherwise shows an error dialog. When serverUrls.isVpnConnected returns false, a
 * notice appears whose buttons both close the screen.
 */
package com.norrovan.moneyearn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.helper.AppConfig;
import app.core.helper.SessionManager;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.ads.banner.Mrec;


import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.network.queue.RequestQueues;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Spin_Task extends AppCompatActivity {

    public AppConfig serverUrls;
    public AlertDialog.Builder  alertBuilder;
    public  SessionManager session;
    public ProgressDialog progressDialog;
    public TextView  pointsText;
    /**
     * The flags stay false until the offers reply arrives. A click before that shows the "not
     * available" dialog.
     */
    public boolean spin1 = false;
    public  boolean spin2 = false;
    public  boolean spin3 = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin__task);
        // The session supplies the credentials sent by loadPoints and stores the how_work text
        // from loadOffers.
        session = new SessionManager( this);
        serverUrls = new AppConfig();
        pointsText = findViewById( R.id.cointextid );

        progressDialog = new ProgressDialog( this, R.style.Theme_MyDialog );
        progressDialog.setCancelable( false );
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Only the loadPoints callbacks dismiss this dialog. loadOffers never touches it.
        progressDialog.show();

        loadOffers();
        loadPoints();

        // The check runs right after both requests are queued and does not wait for them.
        if (!serverUrls.isVpnConnected( this )){
            showNotice("This Offer Not Available on your Country .");
        }


        RelativeLayout relativeLayout =   findViewById(R.id.mainLayout);
        // An Mrec ad view from the imported com.startapp SDK is added centered at the bottom of
        // mainLayout.
        Mrec mrec = new Mrec(this);
        RelativeLayout.LayoutParams mrecParameters = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        mrecParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mrecParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(mrec,  mrecParameters);


        // alertBuilder is created last. Only showErrorDialog reads it, and that is reached from
        // click handlers that run after onCreate returns.
        alertBuilder= new AlertDialog.Builder( this );

    }

    public void back(View view) {
        finish();
    }

    /**
     * spin1, spin2 and spin3 share one pattern: open the activity with a slide transition if the
     * flag is set, otherwise show the shared error dialog.
     */
    public void spin1(View view) {
        if (spin1){
            Intent intent = new Intent( this,Spin1.class );
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
        }else {
            showErrorDialog( "This offer not available at this Moment." );
        }
    }

    public void spin2(View view) {
        if (spin2){
            Intent intent = new Intent( this,Spin2.class );
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
        }else {
            showErrorDialog( "This offer not available at this Moment." );
        }
    }

    public void spin3(View view) {
        if (spin3){
            Intent intent = new Intent( this,Spin3.class );
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left,R.anim.slide_right);

        }else {
            showErrorDialog( "This offer not available at this Moment." );
        }
    }

    /**
     * Sends mp=OK and scans the "Notice" array for entries whose "name" equals the app's package
     * string. For each match, a spin_onN value of exactly "1" sets its flag, and any other string
     * clears it. For example, spin_on1 "1", spin_on2 "0" and spin_on3 "1" enable only Spin1 and
     * Spin3. If no entry matches, the flags keep their values, and if several match, the last one
     * wins.
     */
    public void loadOffers(){
        Request stringRequest = new StringRequest(1, serverUrls.offersUrl,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object result) {
                        String response = (String) result;

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "Notice" array throws into the catch below, which only
                            // prints the stack trace, so the user sees nothing.
                            JSONArray jsonArray = jsonObject.getJSONArray("Notice");
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject object = jsonArray.getJSONObject(i);

                                // An entry without "name" throws and ends the loop there. Values
                                // already set from earlier matching entries stay.
                                if (object.getString("name").equals("com.norrovan.moneyearn")){
                                    // how_work is saved before the flags are read, so a missing
                                    // spin_on key still leaves it stored, along with any flags set
                                    // before the throw.
                                    session.setHowWork(object.getString("how_work"));
                                    if (object.getString("spin_on1").equals("1")){
                                        spin1 = true;
                                    }else {
                                        spin1 = false;
                                    }


                                    if (object.getString("spin_on2").equals("1")){
                                        spin2 = true;
                                    }else {
                                        spin2 = false;
                                    }


                                    if (object.getString("spin_on3").equals("1")){
                                        spin3 = true;
                                    }else {
                                        spin3 = false;
                                    }


                                }

                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure is toasted with the error text and also logged
                        // under the tag "tag".
                        Toast.makeText(getApplicationContext(),""+error,Toast.LENGTH_SHORT).show();
                        Log.v("tag","err"+error);
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mp","OK");
                return params;

            }

        };

        RequestQueue  requestQueue =  RequestQueues.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0F));
        requestQueue.add(stringRequest);

    }

    /**
     * Posts the stored email and password. When "error" is false, "poin" is copied into
     * pointsText. When it is true, the text is left unchanged and no message is shown.
     */
    public void loadPoints(){

        Request stringRequest = new StringRequest(1, serverUrls.pointsUrl,
                 new Response.Listener() {
                    @Override
                    public void onResponse(Object result) {
                        String response = (String) result;
                        try {
                            // Dismissing first releases the blocking dialog even when the reply
                            // cannot be parsed.
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            boolean  error = jsonObject.getBoolean("error");

                            // Check for error node in json
                            if (!error) {

                                String points = jsonObject.getString("poin");
                                pointsText.setText( points );

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error path also dismisses the dialog, but shows nothing to the user.
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", session.getEmail());
                params.put("password",session.getPassword());

                return params;

            }

        };

        RequestQueue requestQueue = RequestQueues.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0F));
        requestQueue.add(stringRequest);

    }


    /**
     * Both buttons close the dialog and finish the screen. Because the dialog is cancelable, back
     * or an outside touch closes only the dialog and leaves the screen open.
     */
    public void showNotice(String notice){
        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setIcon( R.drawable.bell_ic );
        builder.setMessage( " "+notice);
        builder.setTitle( "  Notice !" );
        builder.setCancelable( true );
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
               finish();
            }
        });
        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }
    /**
     * Reuses the shared builder and sets its icon, message, title and button again on each call,
     * so repeated calls do not stack old values.
     */
    public final void showErrorDialog(String message){
        alertBuilder.setIcon( R.drawable.bell_ic );
        alertBuilder.setMessage("" + message);
        alertBuilder.setTitle( " Oops... !" );
        alertBuilder.setCancelable( false );


        alertBuilder.setPositiveButton(
                "ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // No cancel listener is set on the builder, so cancel() here simply closes
                        // the dialog.
                        dialog.cancel();
                    }
                }
        );

        AlertDialog alert11 = alertBuilder.create();
        alert11.show();
        // Gravity is applied to the window after show(), which moves this alert to the bottom of
        // the screen.
        alert11.getWindow().setGravity(Gravity.BOTTOM);
    }

}
