// Stand-in for the Facebook Audience Network SDK, which no registry serves: it has no ad to load.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
