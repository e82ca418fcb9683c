/*
 * Holds the announcements payload's two lists, top materials and date-grouped nearest events, each
 * starting empty.
 */
package uz.AfishaMedia.afisha.vendors.anons.models;

import java.util.ArrayList;
import java.util.List;

public class AnonsDataContainer {
    public List<AnonsTopContainer> top_material = new ArrayList<AnonsTopContainer>();
    public List<AnonsNearestContainer> nearest = new ArrayList<AnonsNearestContainer>();
}
