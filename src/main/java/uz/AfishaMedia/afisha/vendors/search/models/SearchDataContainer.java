/*
 * Holds one search result as a plain record of public string fields that other code fills and
 * reads directly; no field is checked or given a default.
 */
package uz.AfishaMedia.afisha.vendors.search.models;

public class SearchDataContainer {
	
	public String id;
	
	public String title;
	
	public String intro;
    
    public String address;
    
    public String district;
    
    public String country;
    
    public String section;
    
    public String type;

    public String note;
        
    public String genre;
        
    public String material_type;
    
    public String original;
        
    public String order_field;

}
