package uz.AfishaMedia.afisha.app.helpers.ui;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * A main-thread Handler that does not leak its owner. The message queue only holds weak
 * references; the posted runnables are kept alive by this object, so the owner must keep the
 * WeakHandler in a field. Once the owner is gone, pending runnables are dropped.
 */
public class WeakHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<Runnable> runnables = new HashSet<Runnable>();

    public boolean postDelayed(Runnable r, long delayMillis) {
        runnables.add(r);
        return handler.postDelayed(new WeakRunnable(r, runnables), delayMillis);
    }

    private static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> delegate;
        private final WeakReference<Set<Runnable>> owner;

        WeakRunnable(Runnable delegate, Set<Runnable> owner) {
            this.delegate = new WeakReference<Runnable>(delegate);
            this.owner = new WeakReference<Set<Runnable>>(owner);
        }

        @Override
        public void run() {
            Runnable r = delegate.get();
            Set<Runnable> set = owner.get();
            if (set != null) set.remove(r);
            if (r != null) r.run();
        }
    }
}
