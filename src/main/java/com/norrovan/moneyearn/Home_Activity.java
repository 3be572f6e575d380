/*
 * Home screen of the earning app: it loads the signed-in user's profile, shows name, email,
 * balance and points, and runs point conversion, the ad banner, the navigation drawer and
 * exit/rating dialogs. loadProfile posts the stored credentials to the profile endpoint, fills the
 * views, stores the count in `points` and swaps the bottom banner. Conversion goes from the coin
 * icon through showConvertDialog to submitPoints, whose success calls loadProfile again to refresh
 * the counters. Drawer items and layout onClick handlers start other activities or open
 * session-stored links. The shared ProgressDialog is shown in onCreate and on convert, and is
 * dismissed by the next response or error.
 */
package com.norrovan.moneyearn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.core.helper.AppConfig;
import app.core.helper.SessionManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.material.navigation.NavigationView;
import com.startapp.sdk.ads.banner.Mrec;
import com.startapp.sdk.adsbase.StartAppAd;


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

/**
 * Registers itself as the drawer's item listener in onCreate, so onNavigationItemSelected below
 * receives every drawer tap.
 */
public class Home_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Last count parsed from a successful profile reply; it stays 0 until one arrives, so
     * showConvertDialog refuses conversion before then.
     */
    public int points=0;
    public Toolbar toolbar;
    /**
     * Read only by the exit dialog's OK button, which cancels and clears it when non-null.
     */
    public CountDownTimer countDownTimer;
    public SessionManager session;
    public AppConfig appConfig;
    public TextView emailText,nameText,usdText,coinText,headerNameText,headerEmailText;
    public ImageView coinIcon;
    public ActionBarDrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;
    public ProgressDialog progressDialog;
    /**
     * Banner added by the latest successful profile load, kept so the next load can take it off
     * before adding a new one.
     */
    public Mrec adBanner;

    /**
     * Like the other View-taking handlers here, the parameter exists only to match the layout
     * onClick signature; each handler starts its target with the same slide-left/slide-right
     * transition.
     */
    public void aboutus(View view) {

        Intent aboutIntent = new Intent(Home_Activity.this, About.class);
        startActivity(aboutIntent);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    public void hardspin(View view) {

        Intent intent = new Intent(this,Spin2.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    public void luckyspin(View view) {

        Intent intent = new Intent(this,Spin1.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    public void mathquiz(View view) {

        Intent intent = new Intent(this,Math_Quiz.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    @Override
    public void onBackPressed() {

        // Back never finishes directly; the user must confirm in the exit dialog.
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //StartApp SDK
        StartAppAd.disableSplash();

        setContentView(R.layout.activity_home_);

        session = new SessionManager(this);
        appConfig = new AppConfig();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        // sync the toggle indicator with the current drawer state
        drawerToggle.syncState();

        setTitle(" ");
        // Non-cancelable, so the user cannot dismiss it while the first profile request is
        // pending; only a response or a Volley error closes it.
        progressDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.show();

        // The request is asynchronous, and Volley delivers callbacks on the main thread after
        // onCreate returns, so the views looked up below are assigned before onResponse uses them.
        loadProfile();

        // The location string comes from the session and is compared ignoring case; a match shows
        // a notice whose only button finishes this activity.
        if (session.getLocation().equalsIgnoreCase("Bangladesh")) {
            showVpnNotice();
        }

        // Header views sit inside the NavigationView header, so they are found through
        // getHeaderView(0) and not through the activity's findViewById.
        View headerView = navigationView.getHeaderView(0);
        headerNameText = headerView.findViewById(R.id.nametextid);
        headerEmailText= headerView.findViewById(R.id.emailtextid);

        coinText = findViewById(R.id.cointextid);
        coinIcon = findViewById(R.id.coinid);
        nameText = findViewById(R.id.nameid);
        emailText = findViewById(R.id.emailid);
        usdText = findViewById(R.id.usdid);

        // The coin icon is the only entry point to point conversion.
        coinIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConvertDialog();
            }
        });
    }

    @Override
    public void onRestart() {
        // Returning from another activity runs onRestart, onStart and onResume in that order, so
        // three profile requests are queued and each successful one replaces the banner.
        loadProfile();
        super.onRestart();
    }

    @Override
    public void onResume() {
        loadProfile();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // On first launch onCreate, onStart and onResume each call loadProfile, so three requests
        // go out before the user does anything.
        loadProfile();
    }

    /**
     * Same target as the drawer's paymentid item.
     */
    public void paymentcl(View view) {

        Intent intent = new Intent(this,Withdrow.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    /**
     * rateing and rateus both open the same rating dialog.
     */
    public void rateing(View view) {

        showRateDialog();
    }

    public void rateus(View view) {

        showRateDialog();
    }

    /**
     * Same target as the drawer's refderid item.
     */
    public void refer(View view) {

        Intent intent = new Intent(this,Invite_Activity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    public void telegramid(View view) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // The link is read from the session on each tap; ACTION_VIEW with CATEGORY_BROWSABLE lets
        // any matching app open it, and startActivity throws ActivityNotFoundException when none
        // can.
        intent.setData(Uri.parse(session.getTelegramLink()));
        startActivity(intent);
    }

    /**
     * Triggered by a profile status other than "1"; non-cancelable, and OK finishes this activity.
     */
    public void showBlockedDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.bell_ic);
        builder.setMessage(" Sorry ! Your Account Has been Blocked ?");
        builder.setTitle(" Block !");
        builder.setCancelable(false);

        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Home_Activity.this.finish();
            }
        });

        builder.show();
    }

    public void showExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.bell_ic);
        builder.setMessage(" Do you want to you Exit ?");
        builder.setTitle(" Exit !");
        // Cancelable, so tapping outside or pressing back closes it and leaves the home screen
        // open.
        builder.setCancelable(true);

        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Home_Activity.this.finish();
                if (countDownTimer!=null){
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        });

      // The negative button opens the rating dialog instead of cancelling.
      builder.setNegativeButton("Rate us",new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
              showRateDialog();
          }
      });
        builder.show();
    }

    public void showConvertDialog(){

        // Uses the count from the last profile load: 999 shows the toast, while 1000 or more opens
        // the notice.
        if(points >=1000){

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.bell_ic);
            // The notice text comes from preferences under "get_convnotic", with the literal as
            // the fallback when the key is missing.
            builder.setMessage(""+session.getPreferences().getString("get_convnotic","https://www.youtube.com/"));
            builder.setTitle(" Point Convert Notice : ");
            builder.setCancelable(true);

            builder.setPositiveButton(" Convert  ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Sends "0" as the point value and "coinconvert" as the way, plus the session
                    // credentials; the progress dialog shown next is closed by submitPoints'
                    // response or error.
                    submitPoints("0","coinconvert");
                    progressDialog.show();
                }
            });

            builder.setNegativeButton(" Not Now !", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();
        }else{
            showToast("You Need At last 1000 Point For Convert");
        }
    }

    public void watchads(View view) {

        Intent intent = new Intent(this,Watch_activity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    /**
     * Opens the same session link as youtube and the drawer's howtoworkid item.
     */
    public void whatch(View view) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(session.getYoutubeLink()));
        startActivity(intent);
    }

    /**
     * Posts the stored email and password to the profile URL and, on success, refreshes both sets
     * of name/email views, the balance, the points text and field, the saved name, the blocked
     * check and the banner. A reply with "error": true only toasts its message, and a JSON failure
     * is only printed, so the views keep their old values.
     */
    public void loadProfile(){

        final String profileUrl = appConfig.profileUrl;
        // Method 1 is Volley's POST, so getParams below is sent as the form-encoded body.
        Request profileRequest = new StringRequest(1, profileUrl,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object result) {
                        String response = (String) result;
                        try {
                            // Dismissed before parsing, so the loading dialog closes even when the
                            // body is not valid JSON.
                            progressDialog.dismiss();
                            JSONObject object = new JSONObject(response);
                            boolean error = object.getBoolean("error");

                            if (error){
                                String message = object.getString("message");
                                Toast.makeText(Home_Activity.this,""+message,Toast.LENGTH_LONG).show();
                            }else{
                                headerNameText.setText(object.getString("name"));
                                nameText.setText(object.getString("name"));
                                headerEmailText.setText(object.getString("email"));
                                emailText.setText(object.getString("email"));
                                // The balance view shows the reply's "bdt" field as text.
                                usdText.setText(object.getString("bdt"));
                                // The text view gets the raw string while `points` uses getInt; a
                                // non-numeric "poin" throws JSONException after the text views are
                                // already set, which skips the name save, the blocked check and
                                // the banner swap.
                                coinText.setText(object.getString("poin"));
                                points = object.getInt("poin");
                                // commit() writes synchronously on the main thread before the
                                // status check continues.
                                session.getEditor().putString("savename", object.getString("name")).commit();
                                String status = object.getString("User_Stat");
                                // Any value other than exactly "1", for example "0" or "2", counts
                                // as blocked; since loads repeat on every return to this screen,
                                // the dialog can reappear each time.
                                if (!status.equals("1")){
                                    showBlockedDialog();
                                }
                                // The layout is looked up on each reply because it is not kept in
                                // a field.
                                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.mainLayout);
                                // one banner: the one from the last profile load goes
                                relativeLayout.removeView(adBanner);

                                // The new banner is wrap_content sized and pinned bottom-centre,
                                // and it is stored in adBanner so the next load removes it.
                                Mrec banner = new Mrec(Home_Activity.this);
                                RelativeLayout.LayoutParams bannerParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                bannerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                bannerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                relativeLayout.addView(banner, bannerParam);
                                adBanner = banner;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                showToast("" + error);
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

        // Worked numbers: 50 000 ms for the first attempt and one retry with multiplier 1.0, so
        // Volley raises the retry timeout to 50 000 + 50 000 × 1.0 = 100 000 ms, and an
        // unreachable server is reported after about 150 s.
        int socketTimeout = 50000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        profileRequest.setRetryPolicy(policy);
        RequestQueue queue = RequestQueues.getRequestQueue(this);
        queue.add(profileRequest);
    }

    /**
     * Non-cancelable; its single button dismisses the dialog and finishes the home screen, so the
     * user cannot stay on it past this notice.
     */
    public void showVpnNotice(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.mobile_ic);
        builder.setMessage("Please use VPN and select the USA or UK server for more revenue.\nOtherwise you will not receive payment.");
        builder.setTitle(" Notice : ");
        builder.setCancelable(false);
        builder.setPositiveButton("ok ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Home_Activity.this.finish();
            }
        });
        builder.show();
    }

    public void youtube(View view) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(session.getYoutubeLink()));
        startActivity(intent);
    }

    //RATE DIALOG

    public void showRateDialog(){

        // The 3.0 threshold tells the library whether a given rating leads to the store page built
        // from the package name or to the feedback form configured below.
        new RatingDialog.Builder(Home_Activity.this)
                .icon(getDrawable(R.drawable.review_ic))
                .threshold(3.0f)
                .title(getString(R.string.rate_dialog_title))
                .titleTextColor(R.color.black)
                .positiveButtonText(getString(R.string.rate_dialog_cancel))
                .negativeButtonText(getString(R.string.rate_dialog_no))
                .positiveButtonTextColor(R.color.colorPrimaryDark)
                .negativeButtonTextColor(R.color.grey_500)
                .formTitle(getString(R.string.rate_dialog_suggest))
                .formHint(getString(R.string.rate_dialog_suggestion))
                .formSubmitText(getString(R.string.rate_dialog_submit))
                .formCancelText(getString(R.string.rate_form_cancel))
                .playstoreUrl("http://play.google.com/store/apps/details?id=" + getPackageName())
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String review) {
                    }
                }).build().show();
    }
    //RATE DIALOG

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Handle item selection
        switch (menuItem.getItemId()) {

            case R.id.rating:
                showRateDialog();
                break;

            case R.id.nav_share:
                // Shares a plain-text link built from the package name through a system chooser,
                // so the user picks the target app.
                Intent sIntent = new Intent(Intent.ACTION_SEND);
                sIntent.setType("text/plain");
                sIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                String app_url = "Download this APP From : http://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName();
                sIntent.putExtra(Intent.EXTRA_TEXT,app_url );
                startActivity(Intent.createChooser(sIntent, "Share Now"));
                break;

            case R.id.paymentid:
                Intent intent = new Intent(this,Withdrow.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                break;

            // Goes through the same confirmation as the back button.
            case R.id.exit:
                showExitDialog();
                break;

            case R.id.refderid:
                Intent refintent = new Intent(this,Invite_Activity.class);
                startActivity(refintent);
                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                break;

            // Opens the same session link as the youtube handler.
            case R.id.howtoworkid:

                Intent youwatch = new Intent();
                youwatch.setAction(Intent.ACTION_VIEW);
                youwatch.addCategory(Intent.CATEGORY_BROWSABLE);
                youwatch.setData(Uri.parse(session.getYoutubeLink()));
                startActivity(youwatch);
                break;

            case R.id.menuid:
                Intent menuintent = new Intent(this,Menu_Ac.class);
                startActivity(menuintent);
                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                break;

            case R.id.spintaskid:
                Intent spinintent = new Intent(this,Spin_Task.class);
                startActivity(spinintent);
                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                break;

            case R.id.additionid:
                Intent additionintent = new Intent(this,Addition_Math.class);
                startActivity(additionintent);
                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                break;

            case R.id.newsid:
                Intent newsintent = new Intent(this,Updrate_News.class);
                startActivity(newsintent);
                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                break;

            case R.id.videoid:
                Intent videointent = new Intent(this,Youtubevideo.class);
                startActivity(videointent);
                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                break;

        }
        // Every listed id, and any id not listed, ends with the drawer closed and true returned,
        // which marks the item as handled.
        drawerLayout.closeDrawer(GravityCompat.START);
        return  true;
    }

    /**
     * Prefixing "" turns a null argument into the text "null" instead of failing.
     */
    public void showToast(String string){
        Toast.makeText(Home_Activity.this,""+string,Toast.LENGTH_LONG).show();
    }

    /**
     * Posts a point change with its way, the session location, the app id and the credentials to
     * the points URL. Only a reply with "error": false calls loadProfile to refresh counters; an
     * error reply only closes the progress dialog, and a network failure also toasts.
     */
    public final void submitPoints(final String point,final String way) {

        Request pointsRequest = new StringRequest(1, appConfig.pointsUrl,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object result) {
                        String response = (String) result;
                        try {

                            // Closed before parsing so a malformed body cannot leave the
                            // non-cancelable dialog on screen.
                            progressDialog.dismiss();

                            JSONObject object = new JSONObject(response);
                            boolean error = object.getBoolean("error");

                            if (!error){
                                // The reload fetches the updated values and also re-checks the
                                // blocked status and replaces the banner.
                                Home_Activity.this.loadProfile();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                showToast("" + error);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Send keys and values with the request
                Map<String, String> params = new HashMap<>();
                params.put("email", session.getEmail());
                params.put("points", point);
                params.put("way", way);
                params.put("locationa", session.getLocation());
                params.put("FCM_APP_ID", appConfig.fcmAppId);
                params.put("password", session.getPassword());
                return params;
            }
        };

        int socketTimeout = 50000;
        // Same timing as loadProfile: about 150 s in total before an unreachable server is
        // reported.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        pointsRequest.setRetryPolicy(policy);
        RequestQueue queue = RequestQueues.getRequestQueue(this);
        queue.add(pointsRequest);

    }
}
