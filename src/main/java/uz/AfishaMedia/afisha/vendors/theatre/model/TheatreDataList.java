/*
 * Root of the theatre page model; the constructor never leaves data null.
 */
package uz.AfishaMedia.afisha.vendors.theatre.model;

public class TheatreDataList {

	public TheatreDataListContainer data;

	public TheatreDataList() {
		super();
		data = new TheatreDataListContainer();
	}
	
}
