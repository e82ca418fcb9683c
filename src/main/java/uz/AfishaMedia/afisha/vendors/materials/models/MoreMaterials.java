/*
 * Wraps the list of related material items, which starts empty.
 */
package uz.AfishaMedia.afisha.vendors.materials.models;

import java.util.ArrayList;
import java.util.List;

public class MoreMaterials {

    public List<MoreMaterialsItems> items = new ArrayList<>();
}
