/*
 * Holds one section's featured and regular material lists, each starting as an empty list.
 */
package uz.AfishaMedia.afisha.vendors.calendar.models;

import java.util.ArrayList;
import java.util.List;

public class CalendarCinemaData {
    public List<CalendarMaterialData> top_materials = new ArrayList<>();
    public List<CalendarMaterialData> materials = new ArrayList<>();
}
