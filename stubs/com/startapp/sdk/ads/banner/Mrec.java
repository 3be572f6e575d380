// Stand-in for the StartApp ad SDK, which no registry serves: an empty view with no banner in it.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.view.View;

public class Mrec extends View {

    public Mrec(Context context) {
        super(context);
    }
}
