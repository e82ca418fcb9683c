package uz.AfishaMedia.afisha.app.lang;

/**
 * A language of a city; langCode equals its index in City.lang.
 */
public class Languages {
    public int langCode = 0;
    public String name = "";
    public String prefix = "";

    public Languages(int langCode, String name, String prefix) {
        this.langCode = langCode;
        this.name = name;
        this.prefix = prefix;
    }
}
