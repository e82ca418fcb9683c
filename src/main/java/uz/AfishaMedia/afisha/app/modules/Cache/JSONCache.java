/*
 * Holds JSON strings per key in an access-ordered synchronized LinkedHashMap. getSizeCount weighs
 * each non-null value as one unit. putString and remove adjust size before checkSize evicts the
 * least-recently-accessed entries, passing over the keys "Main" and "Splash". Unlike CacheTime,
 * the limit stays at 12 until a caller uses setLimit.
 */
package uz.AfishaMedia.afisha.app.modules.Cache;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores JSON strings in a LRU fashion
 */
public class JSONCache {
    private static final String TAG = "JsonCache";
    private Map<String, String> cache = Collections.synchronizedMap(new LinkedHashMap<String, String>(10, 1.5f, true));//Last argument true for LRU ordering
    private long size = 0L;
    /**
     * With getSizeCount this default allows up to 12 non-null strings before eviction.
     */
    private long limit = 12L;

    public void setLimit(long new_limit) {
        limit = new_limit;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    /**
     * A key stored with a null value returns null, not defaultValue; only an absent key yields the
     * default.
     */
    public String getString(String key, String defaultValue) {
        try {
            if (cache.containsKey(key))
                defaultValue = cache.get(key);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        return defaultValue;
    }

    public void putString(String id, String value) {
        try {
            // Subtracting the old value's weight first keeps a replaced key from being counted
            // twice.
            if (cache.containsKey(id))
                size -= getSizeCount(cache.get(id));

            cache.put(id, value);

            size += getSizeCount(value);

            checkSize();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void remove(String id) {
        try {
            // remove returns null for an absent key, and getSizeCount(null) is 0, so removing a
            // missing key leaves size unchanged.
            size -= getSizeCount(cache.remove(id));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void checkSize() {
        // If only "Main" and "Splash" remain, the loop ends with size still above limit.
        if (size > limit) {
            Iterator<Map.Entry<String, String>> iter = cache.entrySet().iterator();//least recently accessed item will be the first one iterated
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                // "Main" and "Splash" entries are never evicted
                if (!entry.getKey().equals("Main")
                        && !entry.getKey().equals("Splash")) {
                    size -= getSizeCount(entry.getValue());
                    iter.remove();
                    if (size <= limit)
                        break;
                }
            }
        }
    }

    public void clear() {
        try {
            cache.clear();
            size = 0;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    //Returns cache size that takes given item
    long getSizeCount(String json) {
        // A null value weighs nothing, so storing null under a key does not count toward the
        // limit.
        if (json == null)
            return 0;
        return 1;
    }

    /**
     * Reports the entry count, which can exceed size because null values weigh zero.
     */
    public int getSize() {
        return cache.size();
    }
}
