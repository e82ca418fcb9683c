/*
 * Wraps a list of article records that starts as an empty ArrayList instead of null.
 */
package uz.AfishaMedia.afisha.vendors.articles.models;

import java.util.ArrayList;
import java.util.List;

public class ArticlesDataList {

	public List<ArticlesDataContainer> data = null;

	public ArticlesDataList() {
		this.data = new ArrayList<ArticlesDataContainer>();
	}

	public List<ArticlesDataContainer> getData() {
		return data;
	}

}
