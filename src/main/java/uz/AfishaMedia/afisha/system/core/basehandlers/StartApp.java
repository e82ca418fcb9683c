/*
 * Wraps the "change_city" preferences with two flags: a boolean first-start flag and a city-change
 * flag stored as an int. Every write commits at once, and setCityChange only ever writes 1, so
 * nothing here clears that flag.
 */
package uz.AfishaMedia.afisha.system.core.basehandlers;

import android.content.Context;

import uz.AfishaMedia.afisha.app.helpers.libs.SharedPreference;

public class StartApp {

    private SharedPreference sharedPreference;

    public StartApp(Context context) {
        sharedPreference = new SharedPreference("change_city", context);
    }

    /**
     * Any non-zero int counts as changed; with no saved value the default 0 gives false.
     */
    public Boolean isCityChange() {
        return sharedPreference.getDataInt("isCityChange", 0) != 0;
    }

    public void setFirstStartEnabled() {
        sharedPreference.setData().putBoolean("firstStart", true).commit();
    }

    public void setFirstStartDisabled() {
        sharedPreference.setData().putBoolean("firstStart", false).commit();
    }

    public void setCityChange() {
        sharedPreference.setData().putInt("isCityChange", 1).commit();
    }

    public Boolean isFirstStart() {
        return sharedPreference.getDataBoolean("firstStart", false);
    }
}
