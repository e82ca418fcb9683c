/*
 * Wraps an object's detail under a data field, which defaults to a non-null empty record.
 */
package uz.AfishaMedia.afisha.vendors.objects.models;

public class ObjectsDataList {

	public ObjectsDataContainer data;

	public ObjectsDataList() {
		data = new ObjectsDataContainer();
	}

	public ObjectsDataContainer getData() {
		return data;
	}
}
