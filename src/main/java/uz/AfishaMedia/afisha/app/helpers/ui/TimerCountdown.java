/*
 * Runs a countdown on a Handler bound to the thread that calls start. onStart fires first, then a
 * runnable reposts itself every countDownInterval ms and calls onTick with the whole seconds left;
 * once the remaining time reaches zero it calls onFinish instead. Subclasses override the three
 * empty hooks, and cancel removes any pending post.
 */
package uz.AfishaMedia.afisha.app.helpers.ui;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class TimerCountdown {


    private long millisInFuture;
    private long countDownInterval;
    private Handler mHandler;
    private Runnable mCounter;
    private WeakReference<Activity> weakReference;


    public TimerCountdown(long millisInFuture, long countDownInterval,Activity activity) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        weakReference = new WeakReference<>(activity);
    }

    public void start() {
        final Activity activity = weakReference.get();
        // The Activity is checked only here; if it has already been collected, nothing starts and
        // no hook runs.
        if (activity != null) {
            onStart();

            mHandler = new Handler();
            mCounter = new Runnable() {
                @Override
                public void run() {
                    // Example with 3000 ms and a 1000 ms interval: the ticks report 3, 2 and 1,
                    // and the fourth run sees 0 and calls onFinish.
                    if (millisInFuture <= 0) {
                        onFinish();
                    } else {
                        long secondsLeft = millisInFuture / 1000;
                        onTick(secondsLeft,activity);
                        // millisInFuture itself is decremented, so once a countdown has finished,
                        // calling start again goes straight to onFinish.
                        millisInFuture -= countDownInterval;
                        mHandler.postDelayed(this, countDownInterval);
                    }
                }
            };

            mHandler.postDelayed(mCounter, 0);
        }
    }

    public void onTick(long secondsLeft, Activity activity) {
    }
    public void onFinish() {
    }

    public void onStart() {
    }

    public void cancel(){
        if(mHandler!=null && mCounter!=null){
            mHandler.removeCallbacks(mCounter);
        }
    }


}
