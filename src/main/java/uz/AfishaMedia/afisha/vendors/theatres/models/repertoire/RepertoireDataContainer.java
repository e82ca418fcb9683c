/*
 * Groups the plays shown on one date; plays starts as an empty list rather than null.
 */
package uz.AfishaMedia.afisha.vendors.theatres.models.repertoire;

import java.util.ArrayList;
import java.util.List;

public class RepertoireDataContainer {
    public String show_date;
    public List<RepertoireDataContainerPlays> plays = new ArrayList<>();
}
