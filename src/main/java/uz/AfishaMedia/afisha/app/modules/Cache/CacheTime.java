/*
 * Keeps a long timestamp per string key in an access-ordered LinkedHashMap wrapped for
 * synchronized access. Each entry adds one unit to size. putTime subtracts for a key it replaces
 * before adding, so size tracks the entry count. checkSize then drops entries from the
 * least-recently-accessed end once size passes limit.
 */
package uz.AfishaMedia.afisha.app.modules.Cache;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores timestamps in a LRU fashion
 */
public class CacheTime {
    private static final String TAG = "TimeCache";
    private Map<String, Long> cache = Collections.synchronizedMap(new LinkedHashMap<>(10, 1.5f, true)); //Last argument true for LRU ordering
    private long size = 0L;
    private long limit = 12L;

    public CacheTime() {
        // limit = maxMemory / 4, compared with an entry count
        setLimit(Runtime.getRuntime().maxMemory() / 4);
    }

    public void setLimit(long new_limit) {
        limit = new_limit;
    }

    public long getTime(String key) {
        return getTime(key, 0);
    }

    /**
     * Only the get call refreshes the entry's recency; containsKey alone leaves the access order
     * unchanged.
     */
    public long getTime(String key, long defaultValue) {
        try {
            if (cache.containsKey(key))
                defaultValue = cache.get(key);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Putting an existing key subtracts one and then adds one, so size stays the same while the
     * entry moves to the most-recent end.
     */
    public void putTime(String id, long value) {
        try {
            if (cache.containsKey(id))
                size -= 1L;

            cache.put(id, value);

            size += 1L;

            checkSize();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void remove(String id) {
        try {
            if (cache.remove(id) != null)
                size -= 1L;
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void checkSize() {
        if (size > limit) {
            Iterator<Map.Entry<String, Long>> iter = cache.entrySet().iterator();//least recently accessed item will be the first one iterated
            while (iter.hasNext()) {
                iter.next();
                // Each removed entry lowers size by one, so eviction stops as soon as size is back
                // at limit; with limit 12 and size 13, exactly one entry goes.
                size -= 1L;
                iter.remove();
                if (size <= limit)
                    break;
            }
        }
    }

    public void clear() {
        try {
            cache.clear();
            // Reset alongside the map so the counter matches the now empty cache.
            size = 0;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    //Returns length of the given string
    long getSizeInBytes(String json) {
        // Counts UTF-16 chars rather than encoded bytes, and null counts as zero.
        if (json == null)
            return 0;
        return json.length();
    }
}
