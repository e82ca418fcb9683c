/*
 * Plain holder pairing a numeric city code and display name with a two-letter country prefix and
 * the city's own language list.
 */
package uz.AfishaMedia.afisha.app.lang;

import java.util.List;

public class City {
    public int cityCode = 0;
    public String city = "";
    public String prefix = "";
    public List<Languages> lang;

    public City(int cityCode, String city, String prefix, List<Languages> lang) {
        this.cityCode = cityCode;
        this.city = city;
        this.prefix = prefix;
        this.lang = lang;
    }
}
