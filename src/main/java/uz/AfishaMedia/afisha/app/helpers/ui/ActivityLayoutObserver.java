/*
 * Keeps one process-wide registry, created lazily, that maps string keys to layout listeners in a
 * small LruCache. Callers register with add, query with get or has, and unregister with remove or
 * removeSplash. set(View) passes a view only to the listener stored under SPLASH_ACTIVITY.
 */
package uz.AfishaMedia.afisha.app.helpers.ui;

import android.support.v4.util.LruCache;
import android.view.View;

/**
 * Singleton for quick access to activity settings if this activity is active.
 */
public class ActivityLayoutObserver {

    public static String SPLASH_ACTIVITY = "splash_activity";

    private LruCache<String, Listener> listeners = new LruCache<String, Listener>(3) {
        @Override
        protected int sizeOf(String key, Listener value) {
            int size = 0;
            try {
                size = listeners.size();
            }catch(Exception e){
                e.printStackTrace();
            }
            return size;
        }
    };

    private static volatile ActivityLayoutObserver instance;

    /**
     * Reads the volatile field once into a local and locks only while instance is still null, so
     * threads racing here all get the same object.
     */
    public static ActivityLayoutObserver getInstance() {
        ActivityLayoutObserver localInstance = instance;
        if (localInstance == null) {
            synchronized (ActivityLayoutObserver.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new ActivityLayoutObserver();
                }
            }
        }
        return localInstance;
    }

    public void add(String key, Listener listener) {
        // An existing entry wins: a second add under the same key is ignored and does not replace
        // the first listener.
        if (get(key)==null) {
            listeners.put(key, listener);
        }
    }

    public Listener get(String key) {
        return listeners.get(key);
    }

    public void set(View v) {
        Listener splashListener = listeners.get(ActivityLayoutObserver.SPLASH_ACTIVITY);
        // Does nothing when no listener is stored under SPLASH_ACTIVITY; listeners under other
        // keys never receive the view.
        if (splashListener!=null) splashListener.onActivityLayoutChange(v);
    }

    public Boolean has(String key) {
        return (listeners.get(key) != null);
    }

    public void remove(String key) {
        listeners.remove(key);
    }

    public void removeSplash() {
        listeners.remove(SPLASH_ACTIVITY);
    }

    public interface Listener {
        void onActivityLayoutChange(View view);
    }


}
