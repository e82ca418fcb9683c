/*
 * Process-wide holder, created lazily through getInstance with double-checked locking on a
 * volatile field. It keeps typed key-value maps for strings, ints, doubles and lists, plus
 * MemoryCache, CacheTime and JSONCache instances. Strings and ints share one size counter: one
 * unit per non-null string and one per int. Doubles and lists are not counted. When the counter
 * passes limit, checkSize evicts only from the string map, in least-recently-accessed order. The
 * constructor is public, so a State built directly is separate from the one getInstance returns.
 */
package uz.AfishaMedia.afisha.app.modules.Cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import uz.AfishaMedia.afisha.app.helpers.cache.MemoryCache;

public class State {

    private static final String TAG = "StateCache";
    //    Singleton
    private static volatile State instance;
    //    Variables
    public static HashMap<String, String> state = null;
    //    Cache Info
    private long size = 0L;
    /**
     * The constructor replaces this 30 with maxMemory / 4.
     */
    private long limit = 30L;
    //    Current Time
    public long currentTime = 0L;

    private Map<String, List<?>> cacheList = Collections.synchronizedMap(new LinkedHashMap<String, List<?>>(10, 1.5f, true));
    private Map<String, String> cacheString = Collections.synchronizedMap(new LinkedHashMap<String, String>(10, 1.5f, true));
    private Map<String, Integer> cacheInt = Collections.synchronizedMap(new LinkedHashMap<String, Integer>(10, 1.5f, true));
    private Map<String, Double> cacheDouble = Collections.synchronizedMap(new LinkedHashMap<String, Double>(10, 1.5f, true));

    /**
     * Set up with 3 * 1024 * 1024 = 3,145,728 through setLimit, whose return value is kept as the
     * cache.
     */
    public MemoryCache imageCache = new MemoryCache().setLimit(1024 * 1024 * 3);
    /**
     * Each State builds its own CacheTime and JSONCache; reached through the singleton, they act
     * as app-wide caches.
     */
    public CacheTime cacheTime = new CacheTime();
    public JSONCache jsonCache = new JSONCache();

    public Set<Integer> notifyIds = new HashSet<>();

    public State() {
        // limit = maxMemory / 4, compared with an item count
        setLimit(Runtime.getRuntime().maxMemory() / 4);
    }

    public static State getInstance() {
        // Reading the volatile field once into a local keeps the common path to one volatile read.
        // The second check inside the lock stops two threads that both saw null from each creating
        // an instance.
        State localInstance = instance;
        if (localInstance == null) {
            synchronized (State.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new State();
                }
            }
        }
        return localInstance;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    /**
     * As in JSONCache, a key stored with null returns null; only an absent key yields
     * defaultValue.
     */
    public String getString(String key, String defaultValue) {
        try {
            if (cacheString.containsKey(key))
                defaultValue = cacheString.get(key);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        return defaultValue;
    }

    public void putString(String key, String value) {
        try {
            if (cacheString.containsKey(key))
                size -= getSizeInItem(cacheString.get(key));

            cacheString.put(key, value);

            size += getSizeInItem(value);

            checkSize();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * Returns true when the key exists and otherwise hands back the status passed in, so a caller
     * passing true always gets true.
     */
    public Boolean containsInt(String key, Boolean status) {
        try {
            if (cacheInt.containsKey(key))
                status = true;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        return status;
    }

    public int getInt(String key, int defaultValue) {
        try {
            if (cacheInt.containsKey(key))
                defaultValue = cacheInt.get(key);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        return defaultValue;
    }

    public void putInt(String key, int value) {
        try {
            // Replacing an int subtracts one unit and adds one back, leaving size unchanged.
            if (cacheInt.containsKey(key))
                size -= getSizeInItem(cacheInt.get(key));

            cacheInt.put(key, value);

            size += getSizeInItem(value);

            checkSize();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Doubles bypass size and checkSize, so they are never evicted.
     */
    public void putDouble(String key, double value) {
        try {
            cacheDouble.put(key, value);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public double getDouble(String key, double defaultValue) {
        try {
            if (cacheDouble.containsKey(key))
                defaultValue = cacheDouble.get(key);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        return defaultValue;
    }

    public void setTime(long time) {
        currentTime = time;
    }

    public void setLimit(long new_limit) {
        limit = new_limit;
    }

    private void checkSize() {
        if (size > limit) {
            // Only strings are evicted. With limit 2, two ints and one string give size 3, so the
            // string is removed and size returns to 2. If no strings are left, the loop ends with
            // size still above limit.
            Iterator<Map.Entry<String, String>> iter = cacheString.entrySet().iterator();//least recently accessed item will be the first one iterated
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                size -= getSizeInItem(entry.getValue());
                iter.remove();
                if (size <= limit)
                    break;
            }
        }
    }

    /**
     * Empties only the list map; strings, ints, doubles and size stay as they were.
     */
    public void clear() {
        try {
            cacheList.clear();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empties cached strings, while cached ints and doubles remain and stay counted in size.
     */
    public void clearStateCache() {
        try {
            cacheString.clear();
            // Each int weighs one unit, so the int count is exactly what remains of size once
            // strings are gone.
            size = cacheInt.size();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    //Returns cache size that takes given item
    public long getSizeInItem(String value) {
        if (value == null)
            return 0;
        return 1;
    }

    public long getSizeInItem(int value) {
        return 1;
    }
}
