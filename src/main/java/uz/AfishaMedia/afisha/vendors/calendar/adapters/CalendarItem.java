/*
 * One list row for a calendar event: it binds the event's name, place and picture into a recycled
 * row view and chooses which divider and footer to show. The constructor and the chained setters
 * fix the display flags before the list asks for the view. getView then fills the holder cached on
 * the row. getArrayData returns null until the first bind. After a bind it holds a redirect pair
 * for a news_redirect event and is empty otherwise.
 */
package uz.AfishaMedia.afisha.vendors.calendar.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.anons.adapters.AnonsTextArrayAdapter;
import uz.AfishaMedia.afisha.vendors.calendar.models.CalendarMaterialData;

public class CalendarItem implements MainItem {

    private CalendarMaterialData material;
    /**
     * Set by getView: empty, or for a news_redirect event the link source and then the link id.
     */
    private String[] arrayData;
    /**
     * first hides the short divider on the row just below a section header; longDivider overrides
     * both and shows only the full-width divider.
     */
    private Boolean first = true,
                    longDivider = false,
                    showFooter = false;
    private int size;
    private UiHelper ui;

    public CalendarItem(CalendarMaterialData material, Boolean first) {
        this.ui = UiHelper.getInstance();
        this.material = material;
        this.first = first;
    }

    public CalendarItem setSize(int size){
        this.size = size;
        return this;
    }

    public CalendarItem longDivider(Boolean longDivider){
        this.longDivider = longDivider;
        return this;
    }

    public CalendarItem showFooter(Boolean showFooter){
        this.showFooter = showFooter;
        return this;
    }

    /**
     * Reports the anons list row type, which the list uses to decide which recycled views it may
     * pass back as convertView.
     */
    @Override public int getViewType() {  return AnonsTextArrayAdapter.RowType.ANONS_LIST_ITEM.ordinal(); }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {

        View rowView = convertView;
        // The helper is a shared instance, so the handler is set on every bind before the text and
        // image calls below use it.
        ui.setHandler(handler);
        AnonsHolder holder;
        // A new view is inflated and its children are looked up once into a holder stored as the
        // tag. A recycled view reuses that holder, so every visibility and text below must be set
        // again on each bind.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.activity_list_anons_item, null);
            holder = new AnonsHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (AnonsHolder)rowView.getTag();
        }

        // Example: the first row with longDivider false shows neither divider, and later rows show
        // the short one. With longDivider true, only the long one shows, whatever first is.
        int dividerVisibility = (first)? View.GONE : View.VISIBLE;
        if(longDivider){
            holder.divider_long.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(dividerVisibility);
            holder.divider_long.setVisibility(View.GONE);
        }

        if(showFooter){
            holder.footer.setVisibility(View.VISIBLE);
        } else {
            holder.footer.setVisibility(View.GONE);
        }

        ui.setTextSimple(material.name, holder.name);
        ui.setTextSimple(material.event_place, holder.event_place);
        ui.setBackground(handler, material.image_url, holder.imageView);

        // Reset on each bind so a recycled item of another type keeps no stale redirect pair; the
        // constant-first equals also treats a null type as no redirect.
        arrayData = new String[0];
        if("news_redirect".equals(material.type)){
            arrayData = new String[2];
            arrayData[0] = material.link_source;
            arrayData[1] = material.link_id;
        }

        return rowView;
    }

    @Override public String getTitle() { return material.name; }
    @Override public String getPermalink() { return null; }
    @Override public String getId() { return material.material_id; }
    @Override public String getSearchType() {return null; }
    /**
     * Reported as an ordinary item, which the page's click handler does not filter out as an ad or
     * header row.
     */
    @Override public int getType() { return C.AD_ITEM; }
    @Override public String[] getArrayData() { return arrayData; }
    @Override public String getObjectType() { return null; }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    static class AnonsHolder {
        LinearLayout anonsItem;
        TextView name, event_place;
        ImageView imageView;
        View divider, footer, divider_long;
        AnonsHolder(View v){
            anonsItem = (LinearLayout) v.findViewById(R.id.anons_item);
            divider = v.findViewById(R.id.divider);
            divider_long = v.findViewById(R.id.divider_long);
            footer = v.findViewById(R.id.footer);
            name = (TextView) v.findViewById(R.id.anons_name);
            event_place = (TextView) v.findViewById(R.id.anons_event_place);
            imageView = (ImageView) v.findViewById(R.id.preview);
        }
    }


}
