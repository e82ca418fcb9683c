/*
 * Plain data holder for a play's id, name, genre and duration.
 */
package uz.AfishaMedia.afisha.vendors.theatre.model;

public class AfishaPlayContainer {

	public String play_id;
	
	public String name;
	
	public String genre;
	
	public String duration;

}
