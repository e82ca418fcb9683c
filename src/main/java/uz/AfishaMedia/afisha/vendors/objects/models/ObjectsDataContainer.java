/*
 * Models one object's detail record as read from JSON: contact, address, hours and media paths as
 * strings, plus nested lists of comments, categories, photos and supported cards, and nested
 * location, rest-day, restaurant and review parts. The flag fields are declared as Object, so they
 * accept whatever value the input carries.
 */
package uz.AfishaMedia.afisha.vendors.objects.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import uz.AfishaMedia.afisha.vendors.comments.models.CommentsContainer;
import uz.AfishaMedia.afisha.vendors.gallery.models.PhotoGallery;

public class ObjectsDataContainer {

	public String avg_rate,
			num_comments,
			phone_code,
			phone,
			address,
			district,
			city,
			coords,
			subways,
			voices,
			object_id,
			work_from,
			work_to,
			dinner_from,
			dinner_to,
			description,
			permalink,
			website,
			name,
			guides,
			email,
			image_path,
			image_small_path,
			image_big_path;

	public List<CommentsContainer> comments;
	public List<ObjectsCategoryContainer> category;
	public ObjectsLocationContainer location;
	public Object is_parking,
			is_theatre,
			is_cinema,
			is_restaurant;
	public List<PhotoGallery> photos;
	public ObjectsRestContainer rest_days;

	@Expose
	public Object restaurant;
	public List<ObjectsSupportedContainer> supported_cards;
	public ObjectsReviewContainer review;

	/**
	 * Gives every list and nested part a non-null empty default, so code reading an instance built
	 * here can iterate or read sub-fields without null checks; restaurant starts as a restaurant
	 * container with three empty lists.
	 */
	public ObjectsDataContainer() {
		comments = new ArrayList<CommentsContainer>();
		category = new ArrayList<ObjectsCategoryContainer>();
		location = new ObjectsLocationContainer();
		photos = new ArrayList<PhotoGallery>();
		rest_days = new ObjectsRestContainer();
		restaurant = new ObjectsRestaurantContainer();
		supported_cards = new ArrayList<ObjectsSupportedContainer>();
		review = new ObjectsReviewContainer();
	}
}
