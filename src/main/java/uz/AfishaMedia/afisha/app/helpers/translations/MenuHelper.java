/*
 * Turns a menu key string into a localized title and icon from the app resources; both are
 * resolved once in the constructor and returned by the getters. The key is matched against the
 * enum's lowercase values, and a key that matches nothing leaves both the title and the icon null,
 * so callers need to handle null.
 */
package uz.AfishaMedia.afisha.app.helpers.translations;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import uz.AfishaMedia.afisha.R;

public class MenuHelper {

    /**
     * Each constant carries the exact key string that callers pass; getType compares with equals,
     * so matching is case-sensitive.
     */
    public enum RequestType {

        HOME("home"),
        CINEMA("cinema"),
        THEATRES("theatres"),
        CLUBS("clubs"),
        CONCERTS("concerts"),
        EXHIBITIONS("exhibitions"),
        EDA("eda"),
        CHILDREN("children"),
        WEATHER("weather"),
        RESTAURANTS("restaurants"),
        FASHION("fashion"),
        SHOPS("shops"),
        GOROD("gorod"),
        DAILYVIEW("dailyview"),
        SETTINGS("settings");

        private String typeValue;

        RequestType(String typeValue) {
            this.typeValue = typeValue;
        }

        /**
         * Returns the first constant whose key equals the argument, or null when none does or the
         * argument is null.
         */
        public static RequestType getType(String value) {
            for (RequestType type : RequestType.values()) {
                if (type.getTypeValue().equals(value)) {
                    return type;
                }
            }
            return null;
        }

        public String getTypeValue() {
            return typeValue;
        }
    }

    //  INIT
    private Resources resourses;

    private String name = null;
    private Drawable icon = null;

    public MenuHelper(Resources resourses, String type) {

        this.resourses = resourses;

        // Each case below loads a string and a drawable with the same resource name; for example,
        // cinema gives R.string.menu_cinema and R.drawable.menu_cinema. A constant without a case
        // here gets null for both, so a new key needs an enum value and a matching case.
        RequestType typeTrigger = RequestType.getType(type);
        if(typeTrigger != null) {
            switch (typeTrigger) {

                case HOME:
                    name = resourses.getString(R.string.menu_home);
                    icon = resourses.getDrawable(R.drawable.menu_home);
                    break;

                case CINEMA:
                    name = resourses.getString(R.string.menu_cinema);
                    icon = resourses.getDrawable(R.drawable.menu_cinema);
                    break;

                case THEATRES:
                    name = resourses.getString(R.string.menu_theatres);
                    icon = resourses.getDrawable(R.drawable.menu_theatres);
                    break;

                case CLUBS:
                    name = resourses.getString(R.string.menu_clubs);
                    icon = resourses.getDrawable(R.drawable.menu_clubs);
                    break;

                case CONCERTS:
                    name = resourses.getString(R.string.menu_concerts);
                    icon = resourses.getDrawable(R.drawable.menu_concerts);
                    break;

                case EXHIBITIONS:
                    name = resourses.getString(R.string.menu_exhibitions);
                    icon = resourses.getDrawable(R.drawable.menu_exhibitions);
                    break;

                case EDA:
                    name = resourses.getString(R.string.menu_eda);
                    icon = resourses.getDrawable(R.drawable.menu_eda);
                    break;

                case CHILDREN:
                    name = resourses.getString(R.string.menu_children);
                    icon = resourses.getDrawable(R.drawable.menu_children);
                    break;

                case WEATHER:
                    name = resourses.getString(R.string.menu_weather);
                    icon = resourses.getDrawable(R.drawable.menu_weather);
                    break;

                case RESTAURANTS:
                    name = resourses.getString(R.string.menu_restaurants);
                    icon = resourses.getDrawable(R.drawable.menu_restaurants);
                    break;

                case SHOPS:
                    name = resourses.getString(R.string.menu_shops);
                    icon = resourses.getDrawable(R.drawable.menu_shops);
                    break;

                case GOROD:
                    name = resourses.getString(R.string.menu_gorod);
                    icon = resourses.getDrawable(R.drawable.menu_gorod);
                    break;

                case DAILYVIEW:
                    name = resourses.getString(R.string.menu_dailyview);
                    icon = resourses.getDrawable(R.drawable.menu_dailyview);
                    break;

                case SETTINGS:
                    // This is the same menu_settings string that Locations puts on its dialog's
                    // settings button.
                    name = resourses.getString(R.string.menu_settings);
                    icon = resourses.getDrawable(R.drawable.menu_settings);
                    break;
            }
        }
    }

    /**
     * Null when the key matched no case.
     */
    public String getName() {
        return name;
    }

    /**
     * Null under the same condition as the name.
     */
    public Drawable getIcon() {
        return icon;
    }
}
