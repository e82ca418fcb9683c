/*
 * Maps the JSON keys long and lat onto string fields; the annotation is needed because long is a
 * Java keyword.
 */
package uz.AfishaMedia.afisha.vendors.objects.models;

import com.google.gson.annotations.SerializedName;

public class ObjectsLocationContainer {
	@SerializedName("long")
	public String longitude;
	@SerializedName("lat")
	public String latitude;
}
