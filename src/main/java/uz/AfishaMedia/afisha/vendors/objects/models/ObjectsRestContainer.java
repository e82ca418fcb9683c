/*
 * Reads the JSON keys "1" through "7" into seven int fields, one per key in that order. A key
 * missing from the input leaves its field at the int default 0.
 */
package uz.AfishaMedia.afisha.vendors.objects.models;

import com.google.gson.annotations.SerializedName;

public class ObjectsRestContainer {

	@SerializedName("1")
	public int Mo;
	@SerializedName("2")
	public int Tu;
	@SerializedName("3")
	public int We;
	@SerializedName("4")
	public int Th;
	@SerializedName("5")
	public int Fr;
	@SerializedName("6")
	public int Sa;
	@SerializedName("7")
	public int Su;
}
