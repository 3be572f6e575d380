/*
 * Click listener that dismisses the dialog given to its constructor, whichever view of that dialog
 * it is set on.
 */
package app.core.helper;

import android.app.Dialog;
import android.view.View;

// the close button of the waiter dialog
public class DialogDismissListener implements View.OnClickListener {

    public final Object owner;
    public final Dialog dialog;

    public DialogDismissListener(Object owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
