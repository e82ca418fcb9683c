package uz.AfishaMedia.afisha.vendors.search.adapters;

/**
 * Row types of the search results. The list itself is shown by SimpleTextArrayAdapter, so every
 * ordinal here must stay below its view type count.
 */
public class SearchTextArrayAdapter {

    public enum RowType {
        SIMPLE_ITEM
    }
}
