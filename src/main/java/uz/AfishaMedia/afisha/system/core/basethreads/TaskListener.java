package uz.AfishaMedia.afisha.system.core.basethreads;

import android.view.View;

/**
 * Callbacks: onTaskPreResult runs before a JsonTask starts, onTaskPostResult gets its parsed
 * result or null, and onErrorPageClick is fired by TaskPreloader's reload buttons.
 */
public interface TaskListener {
    void onTaskPreResult();
    void onTaskPostResult(Object result);
    void onErrorPageClick(View view);
}
