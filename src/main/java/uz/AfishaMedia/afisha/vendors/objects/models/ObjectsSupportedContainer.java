/*
 * Holds a supported card's name and id in package-private fields.
 */
package uz.AfishaMedia.afisha.vendors.objects.models;

public class ObjectsSupportedContainer {

	String name,
			card_id;
}
