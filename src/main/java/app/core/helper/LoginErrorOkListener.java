/*
 * Alert button listener that dismisses the dialog it is called for, whatever button index arrives
 * in which.
 */
package app.core.helper;

import android.content.DialogInterface;

// the ok of the login error alert
public class LoginErrorOkListener implements DialogInterface.OnClickListener {

    public final Object owner;

    public LoginErrorOkListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
