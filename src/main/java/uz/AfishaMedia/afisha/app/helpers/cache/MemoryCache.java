package uz.AfishaMedia.afisha.app.helpers.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Bitmaps by URL, least recently used dropped first once their bytes pass the limit.
 * setLimit must be called before use; it builds the cache.
 */
public class MemoryCache {

    private LruCache<String, Bitmap> cache;

    public MemoryCache setLimit(long limit) {
        cache = new LruCache<String, Bitmap>((int) limit) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
        return this;
    }

    /**
     * null on a miss.
     */
    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    public void clear() {
        cache.evictAll();
    }
}
