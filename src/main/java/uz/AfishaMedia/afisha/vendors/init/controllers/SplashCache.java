/*
 * Keeps a process-wide LRU cache of Adv objects under string keys. Its budget is one eighth of the
 * maximum heap, and each entry is weighed by its image size, both in KB. SplashScreen adds the
 * banner under ADV, and SplashBanner reads it and removes it on destroy.
 */
package uz.AfishaMedia.afisha.vendors.init.controllers;

import android.support.v4.util.LruCache;

public class SplashCache {
    public final static String ADV = "adv";
    public final static String SCREEN = "screen";
    private static final String TAG = "ImageCache";
    private static volatile SplashCache instance = null;

    private LruCache<String, Adv> mMemoryCache;

    public SplashCache() {

        // A 64 MB heap gives 65536 KB, so the budget is 8192 KB. A 1080×1920 ARGB_8888 image is
        // 8,294,400 bytes, which counts as 8100 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        final int cacheSize = maxMemory / 8;

        mMemoryCache = new LruCache<String, Adv>(cacheSize) {
            @Override
            protected int sizeOf(String key, Adv adv) {
                int bytes = 0;
                try {
                    // An Adv with no image throws here and is weighed as 0 KB.
                    bytes = adv.image.getByteCount() / 1024;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bytes;
            }
        };


    }

    /**
     * Double-checked creation on the volatile field: the lock is taken only while no instance
     * exists yet.
     */
    public static SplashCache getInstance() {
        if (instance == null) {
            synchronized (SplashCache.class) {
                if (instance == null) {
                    instance = new SplashCache();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the first entry. Adding under a key that is still cached does nothing, so replacing an
     * entry needs remove first.
     */
    public void add(String key, Adv adv) {
        if (get(key) == null) {
            mMemoryCache.put(key, adv);
        }
    }

    public Adv get(String key) {
        return mMemoryCache.get(key);
    }

    public Boolean has(String key) {
        return (mMemoryCache.get(key) != null);
    }

    public Adv remove(String key) {
        return mMemoryCache.remove(key);
    }

    public void removeAdv() {
        mMemoryCache.remove(ADV);
    }

}
