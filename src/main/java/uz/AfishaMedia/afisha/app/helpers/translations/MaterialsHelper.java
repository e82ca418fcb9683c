/*
 * Turns a material type string into its localized label, which is read from resources at
 * construction and returned by getName. An unknown or null type leaves the label null, and a news
 * type gives an empty string unless the news flag is true.
 */
package uz.AfishaMedia.afisha.app.helpers.translations;

import android.content.res.Resources;

import uz.AfishaMedia.afisha.R;

public class MaterialsHelper {

    public enum RequestType {

        ARTICLE("article"),
        NEWS("news"),
        REVIEW("review");

        private String typeValue;

        RequestType(String typeValue) {
            this.typeValue = typeValue;
        }

        /**
         * Linear search over the constants; returns null when no value matches, including for a
         * null argument.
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

    public MaterialsHelper(Resources resourses, String type, Boolean news) {

        this.resourses = resourses;

        RequestType typeTrigger = RequestType.getType(type);
        if(typeTrigger != null) {
            switch (typeTrigger) {

                case ARTICLE:
                    name = resourses.getString(R.string.material_type_article);
                    break;

                case NEWS:
                    // news is unboxed here, so it must not be null when the type is news.
                    if (!news) {
                        name = "";
                    } else {
                        name = resourses.getString(R.string.material_type_news);
                    }
                    break;

                case REVIEW:
                    name = resourses.getString(R.string.material_type_review);
                    break;
            }
        }
    }

    /**
     * Passes false, so news materials built this way get an empty label.
     */
    public MaterialsHelper(Resources resourses, String type) {
        this(resourses, type, false);
    }

    public String getName() {
        return name;
    }
}
