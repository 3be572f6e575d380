/*
 * Gathers the app's server endpoints, ad identifiers, game limits and point amounts, and answers
 * whether the active network runs over a VPN. The endpoint strings are the shared static base with
 * a fixed path appended. The remaining values are plain instance fields, so each new AppConfig
 * starts from the values written here.
 */
package app.core.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class AppConfig {

    // the app's server; the system property "moneyearn.server" points the app at another one
    public static final String server = System.getProperty("moneyearn.server", "http://127.0.0.1:8080/");

    public String loginUrl = server + "login";
    public String registerUrl = server + "register";
    public String profileUrl = server + "profile";
    public String userDataUrl = server + "userdata";
    public String pointsUrl = server + "points";
    public String addPointsUrl = server + "addpoints";
    public String submitUrl = server + "submit";
    public String quizUrl = server + "quiz";
    public String balanceUrl = server + "balance";
    public String withdrawUrl = server + "withdraw";
    public String rewardUrl = server + "reward";
    public String topUserUrl = server + "topuser";
    public String offersUrl = server + "offers";
    public String noticeUrl = server + "notice";
    public String versionUrl = server + "version";
    public String spinStatusUrl = server + "spinstatus";
    public String spinPointsUrl = server + "spinpoints";
    public String newsUrl = server + "news";

    public String fcmAppId = "moneyearn";
    public String startAppId = "YOUR_STARTAPP_APP_ID";
    public String facebookInterstitialId = "YOUR_PLACEMENT_ID";

    public int maxQuizCount = 10;
    public int maxSpin = 10;
    public int maxWatchAds = 10;
    public double bonusPoints = 0.5;
    public int quizPoints = 5;
    public int adPoints = 5;
    public int countdownSeconds = 5;
    public int randomBound = 20;
    public String infoMessage = "Try the next one !";

    /**
     * Returns false when there is no active network or no capabilities for it. It returns true
     * only when the active network reports the VPN transport.
     */
    public boolean isVpnConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
