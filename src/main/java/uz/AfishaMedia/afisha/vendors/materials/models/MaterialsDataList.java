/*
 * Wraps one material record under data, created empty rather than null.
 */
package uz.AfishaMedia.afisha.vendors.materials.models;

public class MaterialsDataList {
    public MaterialsDataContainer data = new MaterialsDataContainer();

    public  MaterialsDataContainer getData(){
        return data;
    }
}
