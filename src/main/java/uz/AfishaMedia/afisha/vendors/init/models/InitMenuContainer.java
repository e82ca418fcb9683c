/*
 * Read-only menu entry with five private fields and getters only, no setters; unset strings read
 * as null and style reads as 0.
 */
package uz.AfishaMedia.afisha.vendors.init.models;

public class InitMenuContainer {

    private String code;
    private String icon;
    private int style;
    private String controller;
    private String name;

    public String getCode() {
        return code;
    }

    public String getIcon() {
        return icon;
    }

    public int getStyle() {
        return style;
    }

    public String getController() {
        return controller;
    }

    public String getName() {
        return name;
    }
}
