/*
 * Groups a restaurant's cuisines, types and services as lists of one shared entry class.
 */
package uz.AfishaMedia.afisha.vendors.objects.models;

import java.util.ArrayList;
import java.util.List;

public class ObjectsRestaurantContainer {

	public List<ObjectsRestaurantDataContainer> cuisines;
	public List<ObjectsRestaurantDataContainer> types;
	public List<ObjectsRestaurantDataContainer> services;

	/**
	 * Starts each list empty rather than null, so callers can loop over them on an instance built
	 * here.
	 */
	public ObjectsRestaurantContainer() {
		cuisines = new ArrayList<ObjectsRestaurantDataContainer>();
		types = new ArrayList<ObjectsRestaurantDataContainer>();
		services = new ArrayList<ObjectsRestaurantDataContainer>();
	}
}
