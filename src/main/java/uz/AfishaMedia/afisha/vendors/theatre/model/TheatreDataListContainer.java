/*
 * Holds one theatre and its repertoire entries, which PageTheatreActivity reads as data.theatre
 * and data.afisha. The constructor fills both with empty objects, so a new instance has no null
 * fields.
 */
package uz.AfishaMedia.afisha.vendors.theatre.model;

import java.util.ArrayList;
import java.util.List;

import uz.AfishaMedia.afisha.vendors.movie.models.MovieAfishaContainer;

public class TheatreDataListContainer {

	public TheatreDataContainer theatre;
	
	public List<MovieAfishaContainer> afisha;

	public TheatreDataListContainer() {
		super();
		theatre = new TheatreDataContainer();
		afisha = new ArrayList<MovieAfishaContainer>();
	}
	
}
