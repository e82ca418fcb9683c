/*
 * Plain data holder for a theatre's id, name, address, guides, phone and district.
 */
package uz.AfishaMedia.afisha.vendors.theatre.model;

public class TheatreDataContainer {

	public String object_id;
	
	public String name;
		
	public String address;
	
	public String guides;
	
	public String phone;
	
	public String district;
	
}
