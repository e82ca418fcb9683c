/*
 * Plain holder of public string fields with no behavior; every field starts as null and callers
 * read or set the fields directly.
 */
package uz.AfishaMedia.afisha.app.components.pushnotifications.models;

public class NotificationDataContainer {
    public String notification;
    public String name;
    public String type;
    public String intro;
    public String sound;
    public String material_id;
    public String bo_id;
    public String mo_id;
    public String ma_id;
    public String section_name;
    public String ob_id;
    public String mu_id;
    public String ph_id;
    public String pl_id;
}
