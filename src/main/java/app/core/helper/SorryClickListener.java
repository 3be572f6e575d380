/*
 * Alert button listener that cancels the dialog rather than dismissing it, so any cancel listener
 * on that dialog also runs.
 */
package app.core.helper;

import android.content.DialogInterface;

// the ok of the withdraw "Sorry" alert
public class SorryClickListener implements DialogInterface.OnClickListener {

    public final Object owner;

    public SorryClickListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
