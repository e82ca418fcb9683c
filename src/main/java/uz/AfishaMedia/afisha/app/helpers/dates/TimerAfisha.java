/*
 * Counts down on a Handler created by start, which needs a thread with a Looper, by reposting one
 * Runnable every countDownInterval ms. Subclasses override onStart, onTick and onFinish.
 */
package uz.AfishaMedia.afisha.app.helpers.dates;

import android.os.Handler;

public class TimerAfisha {

    private long millisInFuture;
    private long countDownInterval;
    private Handler mHandler;

    public TimerAfisha(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public void start() {
        onStart();
        mHandler = new Handler();
        Runnable counter = new Runnable() {
            public void run() {
                // With 3000 and 1000, the timer ticks 3, 2 and 1, then finishes on the fourth run.
                if (millisInFuture <= 0l) {
                    onFinish();
                } else {
                    long secondsLeft = millisInFuture/1000;
                    onTick(secondsLeft);
                    millisInFuture -= countDownInterval;
                    mHandler.postDelayed(this, countDownInterval);
                }
            }
        };

        mHandler.postDelayed(counter, 0);
    }


    public void onTick(long secondsLeft) {
    }

    public void onFinish() {

    }
    public void onStart() {

    }
}
