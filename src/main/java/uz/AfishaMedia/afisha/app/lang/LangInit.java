/*
 * Builds, in its constructor, a fixed list of three cities (Vilnius, Riga, Tashkent), each with
 * its own language list whose display names come from string resources. City codes 0, 1 and 2 are
 * added in that order, so each code equals its list index, which LangHelper's positional lookups
 * depend on. getCity hands out that same list.
 */
package uz.AfishaMedia.afisha.app.lang;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import uz.AfishaMedia.afisha.R;

public class LangInit {
    List<City> cities = new ArrayList<>();
    /**
     * Reassigned to a fresh list before each city, so no two cities share a language list.
     */
    List<Languages> languages;

    public LangInit(Context context) {
        Resources res = context.getResources();
//        Lithuania
        languages = new ArrayList<>();
        languages.add(
                new Languages(0, res.getString(R.string.settings_lt), "lt")
        );
        // Lithuania has a single language, so any langCode for city 0 resolves to "lt" through
        // LangHelper's fallback.
        cities.add(
                new City(
                        0,
                        res.getString(R.string.settings_vilnius),
                        "LT",
                        languages
                )
        );
//        latvia
        languages = new ArrayList<>();
        languages.add(
                new Languages(0, res.getString(R.string.settings_lv), "lv")
        );
        // Riga's languages sit at index 0 for Latvian and index 1 for Russian, and each language
        // code matches its index.
        languages.add(
                new Languages(1, res.getString(R.string.settings_ru), "ru")
        );
        cities.add(
                new City(
                        1,
                        res.getString(R.string.settings_riga),
                        "LV",
                        languages
                )
        );
//        Uzbekistan
        languages = new ArrayList<>();

        languages.add(
                new Languages(0, res.getString(R.string.settings_ru), "ru")
        );
        cities.add(
                new City(
                        2,
                        res.getString(R.string.settings_tashkent),
                        "UZ",
                        languages
                )
        );
    }

    /**
     * Returns the internal list itself rather than a copy, so changes made by a caller show up
     * here.
     */
    public List<City> getCity() {
        return cities;
    }
}
