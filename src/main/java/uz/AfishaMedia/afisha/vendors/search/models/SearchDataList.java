/*
 * Wraps a list of search results that starts empty rather than null, so callers can add to it or
 * iterate over it straight away.
 */
package uz.AfishaMedia.afisha.vendors.search.models;

import java.util.ArrayList;
import java.util.List;

public class SearchDataList {
	
	public List<SearchDataContainer> data;
	
	public SearchDataList(){
		this.data = new ArrayList<SearchDataContainer>();
	}
		
	public List<SearchDataContainer> getData() {
        return data;
    }

	
}
