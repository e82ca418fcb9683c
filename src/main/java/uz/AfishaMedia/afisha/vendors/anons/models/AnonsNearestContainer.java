/*
 * Groups nearest events under one shared date string.
 */
package uz.AfishaMedia.afisha.vendors.anons.models;

import java.util.ArrayList;
import java.util.List;

public class AnonsNearestContainer {
    public String events_date;
    public List<AnonsNearestEventsList> events = new ArrayList<AnonsNearestEventsList>();
}
