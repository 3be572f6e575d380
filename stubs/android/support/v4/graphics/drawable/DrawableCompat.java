// Stand-in for the support-library DrawableCompat that ratingdialog 1.0.8 calls: it hands on
// to AndroidX, as Jetifier would.
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public class DrawableCompat {

    public static void setTint(Drawable drawable, int tint) {
        androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, tint);
    }
}
