/*
 * Shared entry for cuisine, type and service lists, with an id field for each, plus code and name.
 */
package uz.AfishaMedia.afisha.vendors.objects.models;

public class ObjectsRestaurantDataContainer {

	public String cuisine_id,
			type_id,
			service_id,
			code,
			name;

}
