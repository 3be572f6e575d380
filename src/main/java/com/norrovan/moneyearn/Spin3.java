/*
 * Spin1's screen whose play button opens a non-cancelable win_layout dialog instead of Spin1's own
 * action. The dialog's double button gets a SpinPlayClickListener carrying the stored
 * "spin_bonus3" amount, and its close button dismisses it. startSpin and sendSpinResult forward to
 * Spin1's turnWheel and submitSpinPoints.
 */
package com.norrovan.moneyearn;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import app.core.helper.SessionManager;

// the third spin: Spin1's screen, played through a dialog, its result sent as "Spin_Play3"
public class Spin3 extends Spin1 {

    public SessionManager session;
    public CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lines must stay after super.onCreate, because playButton is dereferenced here and
        // has to exist by then.
        session = userSession;
        // Replaces whatever click listener Spin1 put on the play button.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlayDialog();
            }
        });
    }

    public void showPlayDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.win_layout);
        dialog.findViewById(R.id.doubleid).setOnClickListener(
                new SpinPlayClickListener(this, dialog, session.getPreferences().getString("spin_bonus3", "0")));
        dialog.findViewById(R.id.closeid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Back presses and outside touches leave the dialog open, so only its buttons close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void startSpin() {
        // Passes a null view to Spin1's turnWheel, as a click with no source view.
        turnWheel(null);
    }

    public void sendSpinResult(String points, String way) {
        submitSpinPoints(points, way);
    }

}
