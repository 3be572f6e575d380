/*
 * Handles the play click from a Spin3 dialog. It closes the dialog, adds one to the session's spin
 * count, starts the spin and shows the count against appConfig.maxSpin. It then locks the play
 * button and starts a SpinCountdownTimer that reports this listener's points when it finishes.
 */
package com.norrovan.moneyearn;

import android.app.Dialog;
import android.view.View;

public class SpinPlayClickListener implements View.OnClickListener {


    public final Spin3 spin3;
    public final Dialog dialog;
    public final String points;

    public SpinPlayClickListener(Spin3 spin3, Dialog dialog, String points) {
        this.spin3 = spin3;
        this.dialog = dialog;
        this.points = points;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        spin3.session.addSpinCount(1);
        spin3.startSpin();
        spin3.spinCountText.setText(String.valueOf(spin3.session.getSpinCount()+"/"+spin3.appConfig.maxSpin));
        spin3.playButton.setClickable(false);
        //play Count Down Timer
        spin3.countDownTimer = new SpinCountdownTimer(SpinPlayClickListener.this,1000*20, 1000);
        spin3.countDownTimer.start();
    }

}
