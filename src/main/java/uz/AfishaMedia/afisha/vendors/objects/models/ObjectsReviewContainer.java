/*
 * Carries a review's material id and intro, both defaulting to empty strings rather than null.
 */
package uz.AfishaMedia.afisha.vendors.objects.models;

public class ObjectsReviewContainer {

	public String material_id = "", intro = "";
}
