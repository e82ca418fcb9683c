/*
 * Wraps one private SharedPreferences file, opened by name when the object is built, with typed
 * getters and an editor accessor. Writes go through the editor that setData returns, and the
 * caller must commit or apply it, since only the clear is committed here.
 */
package uz.AfishaMedia.afisha.app.helpers.libs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharedPreference {

    SharedPreferences.Editor editor;
    SharedPreferences activityPreference;

    String name;
    Context context;

    public SharedPreference(String name, Context ctx) {
        context = ctx;
        this.name = name;
        activityPreference = context.getSharedPreferences(this.name, Context.MODE_PRIVATE);
    }


    /**
     * Each call creates a new editor and stores it in the field. With clean set, every key in the
     * file is removed and committed synchronously before that same editor is returned, so later
     * puts on it happen after the clear.
     */
    public SharedPreferences.Editor setData(Boolean clean) {
        editor = activityPreference.edit();
        if(clean) {
            editor.clear();
            editor.commit();
        }

        return editor;
    }

    public SharedPreferences.Editor setData() {
        return setData(false);
    }

    /**
     * Returns null when the key is absent.
     */
    public String getDataString(String key) {
        return getDataString(key, null);
    }
    public String getDataString(String key, String defaultValue) {
        return activityPreference.getString(key, defaultValue);
    }

    public Set<String> getDataStringSet(String key, Set<String> defaultValue) { return activityPreference.getStringSet(key, defaultValue); }

    /**
     * Reading a key that was stored with a different type throws ClassCastException from
     * SharedPreferences rather than returning the default.
     */
    public int getDataInt(String key, int defaultValue) {
        return activityPreference.getInt(key, defaultValue);
    }

    public Boolean getDataBoolean(String key, boolean defaultValue) {
        return activityPreference.getBoolean(key, defaultValue);
    }
}
