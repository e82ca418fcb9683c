/*
 * Builds the city table once from LangInit and answers prefix and name queries by index. Language
 * lookups fall back to the city's first language when langCode is out of range. getCityName falls
 * back to the first city. getCityNameLat ignores the table and reads the cities string-array
 * resource instead.
 */
package uz.AfishaMedia.afisha.app.lang;

import android.content.Context;

import java.util.List;

import uz.AfishaMedia.afisha.R;

/**
 * Looks up cities and languages by list position, so each cityCode must equal its city's index in
 * cities.
 */
public class LangHelper {

    public List<City> cities;
    /**
     * Scratch slot shared by getLangPrefix and getLangName; it keeps whichever language the most
     * recent lookup chose.
     */
    private Languages language = null;
    private Context context;

    public LangHelper(Context context) {
        this.cities = new LangInit(context).getCity();
        this.context = context;
    }

    public String getCityPrefix(int cityCode) {
        // No fallback here, so an out-of-range cityCode throws IndexOutOfBoundsException to the
        // caller.
        City city = cities.get(cityCode);
        return city.prefix;
    }

    public String getLangPrefix(int cityCode, int langCode) {
        City city = cities.get(cityCode);
        try {
            language = city.lang.get(langCode);
        } catch (Exception e) {
            e.getStackTrace();
            language = city.lang.get(0);
        }
        return language.prefix;
    }

    public String getLangName(int cityCode, int langCode) {
        City city = cities.get(cityCode);
        try {
            language = city.lang.get(langCode);
        } catch (Exception e) {
            e.getStackTrace();
            language = city.lang.get(0);
        }
        return language.name;
    }

    public String getCityName(int cityCode) {
        City city;
        try {
            city = cities.get(cityCode);
        } catch (Exception e) {
            city = cities.get(0);
        }
        return city.city;
    }

    public String getCityNameLat(int cityCode) {
        String[] citys = context.getResources().getStringArray(R.array.cities);
        String city = citys[0];
        // Codes at or past the array length keep the first entry, e.g. code 5 with three entries
        // returns entry 0.
        if (cityCode < citys.length)
            city = citys[cityCode];
        return city;
    }
}
