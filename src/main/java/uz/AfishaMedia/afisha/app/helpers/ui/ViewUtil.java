package uz.AfishaMedia.afisha.app.helpers.ui;

import android.animation.Animator;
import android.view.View;

public class ViewUtil {

    /**
     * Shows or hides a dimming overlay view.
     */
    public static void setOverlay(View overlay, boolean visible) {
        overlay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Makes the view visible and fades it in from transparent over 500 ms, as TaskPreloader does.
     * The listener may be null.
     */
    public static void fadeIn(View view, Animator.AnimatorListener listener) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(500).setListener(listener);
    }
}
