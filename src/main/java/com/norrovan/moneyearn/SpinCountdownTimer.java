/*
 * Locks the play button for the time given at construction, showing the whole seconds left on it
 * at each tick. When the time runs out, it makes the button clickable again, restores its label,
 * and reports listener.points through spin3.sendSpinResult with the tag "Spin_Play3".
 */
package com.norrovan.moneyearn;

import android.os.CountDownTimer;

public class SpinCountdownTimer extends CountDownTimer {

    public final SpinPlayClickListener listener;

    public SpinCountdownTimer(SpinPlayClickListener spinPlayClickListener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        listener = spinPlayClickListener;

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 19 600 ms left shows "Remaining : 19".
        listener.spin3.playButton.setText("Remaining : "+millisUntilFinished/1000);
    }

    @Override
    public void onFinish() {
        listener.spin3.playButton.setClickable(true);
        listener.spin3.playButton.setText("Play Spin");
        listener.spin3.sendSpinResult(listener.points, "Spin_Play3");

    }
}
