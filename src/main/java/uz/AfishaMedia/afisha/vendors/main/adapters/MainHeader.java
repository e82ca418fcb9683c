/*
 * List row that shows one title as a section header. getView inflates the header layout only when
 * no recycled view is given, caching the TextView in a HeaderHolder stored as the view's tag. It
 * then sets the title on every call. The identity getters return null and getArrayData returns an
 * empty array, since a header carries no content.
 */
package uz.AfishaMedia.afisha.vendors.main.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.SimpleTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;

/**
 * Header in MainLists
 */
public class MainHeader implements MainItem {
    private final String title;

    public MainHeader(String name) {
        this.title = name;
    }

    @Override
    public int getViewType() {
        return SimpleTextArrayAdapter.RowType.HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, final BaseHandler handler) {
        View view = convertView;
        HeaderHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.activity_list_main_item_head, null);
            holder = new HeaderHolder(view);
            view.setTag(holder);
        } else holder = (HeaderHolder) view.getTag();
        holder.name.setText(title);
        return view;
    }

    @Override
    public int getType() {
        // Type 0 marks headers.
        return C.AD_HEADER;
    }

    @Override
    public String[] getArrayData() {
        // Returns an empty array rather than null, so callers can read its length.
        return new String[0];
    }

    @Override
    public String getObjectType() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getPermalink() {
        return null;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getSearchType() {
        return null;
    }

    static class HeaderHolder {
        TextView name;

        HeaderHolder(View v) {
            // The title TextView is the one with id separator.
            name = v.findViewById(R.id.separator);
        }
    }
}
