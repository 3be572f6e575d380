/*
 * Alert button listener that dismisses the dialog it is called for, whatever button was pressed.
 */
package app.core.helper;

import android.content.DialogInterface;

// the ok of the withdraw "Thanks" alert
public class ThanksClickListener implements DialogInterface.OnClickListener {

    public final Object owner;

    public ThanksClickListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
