// Stand-in for the StartApp ad SDK, which no registry serves: it has no ad to show.
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void loadAd() {
    }

    public void showAd() {
    }

    public void showAd(AdDisplayListener listener) {
        // Always reports not displayed, unlike the real SDK, which can display an ad.
        listener.adNotDisplayed(new Ad());
    }
}
