/*
 * Holds one category entry of an object: its id, name and code.
 */
package uz.AfishaMedia.afisha.vendors.objects.models;

public class ObjectsCategoryContainer {

	String category_id,
			name,
			code;
}
