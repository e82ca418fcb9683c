/*
 * Binds one upcoming event to a row of the announcement list. The activity builds each instance
 * from an event model and chained setters that mark the row's place in its section and choose its
 * divider and footer. The adapter then calls getView, which reuses the row's cached AnonsHolder,
 * applies those flags and fills the name, place and image through the shared UiHelper. getViewType
 * ties the row to ANONS_LIST_ITEM so the list recycles it only with other event rows, and getType
 * and getId let click handling open the event by its material id.
 */
package uz.AfishaMedia.afisha.vendors.anons.adapters;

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
import uz.AfishaMedia.afisha.vendors.anons.models.AnonsNearestEventsList;

public class AnonsItem implements MainItem {

    private int size;

    /**
     * These flags default to false, so an item built without the setters shows its short divider
     * and no footer.
     */
    private Boolean first = false;
    private Boolean longDivider = false;
    private Boolean showFooter = false;

    private Boolean showImage = true;

    /**
     * The UiHelper instance is shared through getInstance, so getView sets the handler again on
     * every bind before using the helper.
     */
    private UiHelper ui = UiHelper.getInstance();

    private AnonsNearestEventsList event;

    public AnonsItem(AnonsNearestEventsList data) {
        this.event = data;
    }

    public AnonsItem setSize(int size) {
        this.size = size;
        return this;
    }

    public AnonsItem first(Boolean first) {
        this.first = first;
        return this;
    }

    public AnonsItem longDivider(Boolean longDivider) {
        this.longDivider = longDivider;
        return this;
    }

    public AnonsItem showFooter(Boolean showFooter) {

        this.showFooter = showFooter;
        return this;
    }

    public AnonsItem showImage(Boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    @Override
    public String[] getArrayData() {
        return new String[0];
    }

    @Override
    public String getObjectType() {
        return null;
    }

    @Override
    public int getViewType() {
        return AnonsTextArrayAdapter.RowType.ANONS_LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {

        View view = convertView;

        ui.setHandler(handler);

        final AnonsHolder holder;
        // A null convertView means there is no row to recycle: the layout is inflated and its view
        // lookups are cached in the tag. Otherwise the tag already holds the holder made at
        // inflation; this works because the list only passes back views of the same view type.
        if (view == null) {

            view = inflater.inflate(R.layout.activity_list_anons_item, null);
            holder = new AnonsHolder(view);

            view.setTag(holder);

        } else {

            holder = (AnonsHolder)view.getTag();
        }

        // The first row of a section hides its short divider so that it does not sit directly
        // under the date header; a long divider overrides this and is shown whatever the row's
        // position.
        int dividerVisibility = first ? View.GONE : View.VISIBLE;

        if (longDivider) {
            holder.divider_long.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(dividerVisibility);
            holder.divider_long.setVisibility(View.GONE);
        }

        // Both branches set visibility explicitly because a recycled view may still carry the
        // footer state of the item it showed before.
        if (showFooter) {
            holder.footer.setVisibility(View.VISIBLE);
        } else {
            holder.footer.setVisibility(View.GONE);
        }

        ui.setTextSimple(event.name, holder.name);
        ui.setTextSimple(event.event_place, holder.event_place);

        ui.setBackground(handler, event.image_url, holder.imageView);

        return view;
    }

    @Override
    public String getTitle() {
        return event.name;
    }

    @Override
    public String getPermalink() {
        return null;
    }

    @Override
    public String getId() {

        // The material id is what the activity passes as "id" when this row is clicked.
        return event.material_id;
    }

    @Override
    public String getSearchType() {
        return null;
    }

    @Override
    public int getType() {

        // AD_ITEM is a type the activity's click handler lets through to open the event page.
        return C.AD_ITEM;
    }

    static class AnonsHolder {

        LinearLayout anonsItem;

        View divider;
        View divider_long;
        View footer;

        TextView name;
        TextView event_place;

        ImageView imageView;

        AnonsHolder(View v) {

            anonsItem = (LinearLayout)v.findViewById(R.id.anons_item);

            divider = v.findViewById(R.id.divider);
            divider_long = v.findViewById(R.id.divider_long);
            footer = v.findViewById(R.id.footer);

            name = (TextView)v.findViewById(R.id.anons_name);
            event_place = (TextView)v.findViewById(R.id.anons_event_place);

            imageView = (ImageView) v.findViewById(R.id.preview);
        }
    }
}
