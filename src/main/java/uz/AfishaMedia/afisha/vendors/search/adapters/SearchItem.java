/*
 * One search-result row. It wraps a SearchDataContainer plus a type string and renders them into a
 * row with three text views. Recycled rows are reused through a SearchHolder kept in the view's
 * tag. The type string selects how the type label, name and description are built for materials,
 * movies, plays or catalog; any other value leaves all three empty. Click routing elsewhere relies
 * on getTitle, getId and getSearchType, which read the container directly.
 */
package uz.AfishaMedia.afisha.vendors.search.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.translations.MaterialsHelper;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.search.models.SearchDataContainer;

public class SearchItem implements MainItem {

    private SearchDataContainer search;
    /**
     * Receives the total result count from the search screen.
     */
    private int size;
    private String type;
    /**
     * Shared UiHelper instance; getView hands it the caller's BaseHandler on each call before
     * using it.
     */
    private UiHelper ui = UiHelper.getInstance();

    public SearchItem(SearchDataContainer search, int size, String type) {
        this.search = search;
        this.size = size;
        this.type = type;
    }

    @Override
    public int getViewType() {
        // Every search row reports the same view type, so the adapter can recycle any row for any
        // result.
        return SearchTextArrayAdapter.RowType.SIMPLE_ITEM.ordinal();
    }

    @Override
    public String getTitle() {
        return search.title;
    }

    @Override
    public String getPermalink() {
        return null;
    }

    @Override
    public String getId() {
        return search.id;
    }

    @Override
    public String getSearchType() {
        return search.type;
    }

    @Override
    public int getType() {
        // Every result returns the same constant, so the search screen routes taps by
        // getSearchType instead.
        return C.AD_ITEM;
    }

    @Override
    public String getObjectType() {
        return null;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position,
            BaseHandler baseHandler) {
        View rowView = convertView;

        // Set baseHandler
        ui.setHandler(baseHandler);

        // Create ViewHolder
        SearchHolder holder;

        // A fresh row is inflated and its three views are cached in a holder only when no recycled
        // row is offered; otherwise the holder stored in the tag is reused.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.activity_page_search_item, null);

            // Set items
            holder = new SearchHolder(rowView);

            // Creates the tag and sets it into the convertView
            rowView.setTag(holder);
        } else {
            holder = (SearchHolder) rowView.getTag();
        }

        // variables
        String type = "";
        String name = "";
        String desc = "";

        // this.type must not be null, because equals is called on it and a null type would throw
        // here.
        if (this.type.equals("materials")) {
            // The material type is turned into a localized label through MaterialsHelper.
            MaterialsHelper translations = new MaterialsHelper(baseHandler.context.getResources(), search.material_type, true);
            type = translations.getName();
            name = search.title;
            desc = search.intro;
        }
        else if (this.type.equals("movies")) {
            String genreSuffix = "";
            // Example: original "Foo" and genre "drama" give the suffix "\n", then "\ndrama", so
            // desc becomes "Foo\ndrama". With original null the suffix is just "drama". With genre
            // null the suffix is cleared, so desc is "Foo" or "".
            genreSuffix = (ui.isNull(search.original)) ? genreSuffix : "\n";
            genreSuffix = (!ui.isNull(search.genre)) ? genreSuffix + search.genre : "";

            type = search.section;
            name = search.title;
            desc = (ui.isNull(search.original) ? "" : search.original) + genreSuffix;
        }
        else if (this.type.equals("plays")) {
            type = search.section;
            name = search.title;
            desc = search.note;
        }
        else if (this.type.equals("catalog")) {
            String districtLine = "";
            // When a district is set, a new line is appended with the district and the localized
            // "district" word after the address.
            districtLine = (!ui.isNull(search.district)) ? "\n" + search.district + " " + baseHandler.res.getString(R.string.district) : "";

            type = search.section;
            name = search.title;
            desc = search.address + districtLine;
        }

        // Mapping
        ui.setTextSimple(type, holder.type, true);
        ui.setTextSimple(name, holder.name);
        ui.setTextSimple(desc, holder.desc);

        return rowView;
    }

    @Override
    public String[] getArrayData() {
        // Search rows expose no array data.
        return new String[0];
    }

    /**
     * Caches the three text-view lookups for each row, so recycled rows skip findViewById.
     */
    static class SearchHolder {
        TextView name;
        TextView type;
        TextView desc;

        SearchHolder(View row) {
            name = (TextView)row.findViewById(R.id.name);
            type = (TextView)row.findViewById(R.id.type);
            desc = (TextView)row.findViewById(R.id.desc);
        }
    }
}
