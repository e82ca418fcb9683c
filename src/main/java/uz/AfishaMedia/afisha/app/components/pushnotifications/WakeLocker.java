/*
 * Holds at most one screen-bright wake lock in a static field, so each push message drops the
 * previous lock before taking its own.
 */
package uz.AfishaMedia.afisha.app.components.pushnotifications;

import android.content.Context;
import android.os.PowerManager;

/**
 * Turns the screen on when a push message arrives; one lock at a time.
 */
public class WakeLocker {

    private static PowerManager.WakeLock wakeLock;

    @SuppressWarnings("deprecation")
    public static void acquire(Context context) {
        // Releasing first keeps an earlier lock from being overwritten while still held.
        release();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "afisha:push");
        // Taken with no timeout, so the screen stays on until release() is called.
        wakeLock.acquire();
    }

    public static void release() {
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        wakeLock = null;
    }
}
