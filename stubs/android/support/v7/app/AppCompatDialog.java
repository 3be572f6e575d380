// Stand-in for the support-library AppCompatDialog that ratingdialog 1.0.8 calls: it hands on
// to AndroidX, as Jetifier would.
package android.support.v7.app;

import android.content.Context;

public class AppCompatDialog extends androidx.appcompat.app.AppCompatDialog {

    public AppCompatDialog(Context context) {
        super(context);
    }
}
