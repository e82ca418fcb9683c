/*
 * Renders a theatre card in a list and handles its two taps: opening the theatre's page and
 * calling one of its phone numbers. getView binds the name, address, guides and phone texts and
 * registers this item as the click listener. It also stores the handler, the context, a new
 * PhoneAdapter and the page data in fields. onClick later reads those fields, so a tap relies on
 * getView having run for this item. The blue button is shown only when the theatre has an object
 * id, and only then are the page fields filled.
 */
package uz.AfishaMedia.afisha.vendors.theatre.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.PhoneAdapter;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.objects.controllers.PageObjectsActivity;
import uz.AfishaMedia.afisha.vendors.theatre.model.TheatreDataContainer;

public class TheatreListItemMain implements MainItem, View.OnClickListener {
    private TheatreDataContainer theatre = null;
    private UiHelper ui = UiHelper.getInstance();
    public PhoneAdapter phoneAdapter;
    public BaseHandler baseHandler;
    /**
     * holder is reset and reassigned on every getView, so it refers to the holder of the view
     * bound most recently.
     */
    private TheatreHolder holder;

    /**
     * These page fields are set only in the non-empty object_id branch of getView and are read by
     * onClick for the blue button. Until then they stay null.
     */
    public String objectTitle;
    public String objectId;
    public String objectUrl;
    public String objectPermalink;
    public Context context;

    public TheatreListItemMain(TheatreDataContainer object) {
        this.theatre = object;
    }

    @Override
    public int getViewType() {
        return TabsTextArrayAdapter.RowType.LIST_ITEM_CINEMA.ordinal();
    }

    /**
     * Caches the card's child views so that a recycled row skips repeated findViewById lookups.
     */
    static class TheatreHolder {
        public TheatreHolder(View view) {
            cinema_phone_container = (LinearLayout) view.findViewById(R.id.cinema_phone_container);

            blue_button = (FrameLayout) view.findViewById(R.id.blue_button);
            blue_button_text = (TextView) view.findViewById(R.id.blue_button_text);

            cinema_name = (TextView) view.findViewById(R.id.cinema_name);
            cinema_address = (TextView) view.findViewById(R.id.cinema_address);
            cinema_guides = (TextView) view.findViewById(R.id.cinema_guides);
            cinema_phone = (TextView) view.findViewById(R.id.cinema_phone);
        }

        LinearLayout cinema_phone_container;

        FrameLayout blue_button;
        TextView blue_button_text;

        TextView cinema_name;
        TextView cinema_address;
        TextView cinema_guides;
        TextView cinema_phone;

    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
        View vi = convertView;

        // The context and handler are kept in fields because onClick gets no handler parameter and
        // needs them to build the dialog and start activities.
        context = handler.context;
        baseHandler = handler;
        holder = null;

        ui.setHandler(handler);

        if (vi == null) {
            vi = inflater.inflate(R.layout.activity_page_cinema_item, null);
            holder = new TheatreHolder(vi);
            vi.setTag(holder);
        } else {
            holder = ((TheatreHolder)vi.getTag());
        }

        ui.setTextSimple(theatre.name,  holder.cinema_name);
        ui.setTextSimple(theatre.address,  holder.cinema_address, false, true);
        ui.setTextSimple(theatre.guides,  holder.cinema_guides, false, true);

        // This item is itself the listener. On a recycled view, the previous item's listener is
        // replaced, so taps act on the theatre bound last.
        holder.cinema_phone_container.setOnClickListener(this);
        // A new PhoneAdapter is made on each bind and passed to setPhone with the city code. The
        // phone dialog later lists this adapter's entries.
        phoneAdapter = new PhoneAdapter(context, R.layout.dialog_item);
        ui.setPhone(theatre.phone, holder.cinema_phone, handler.langCityCode, phoneAdapter);

        ui.setTextSimple(context.getString(R.string.theatre_more),  holder.blue_button_text);

        // When object_id is absent, the button is hidden and gets no listener, so the blue_button
        // case in onClick cannot fire for this theatre. Hiding it also covers a button left
        // visible by an earlier item on a reused view.
        if (ui.isNull(theatre.object_id)) {
            holder.blue_button.setVisibility(View.GONE);
        } else {
            holder.blue_button.setVisibility(View.VISIBLE);
            holder.blue_button.setOnClickListener(this);

            objectTitle = theatre.name;
            objectId = theatre.object_id;
            // The handler's URL manager builds the page URL from the object id. The permalink is
            // left as an empty string.
            objectUrl = handler.urlManager.getObject(theatre.object_id);
            objectPermalink = "";
        }

        return vi;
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

    public String getItemId() {
        return null;
    }

    @Override
    public String getSearchType() {
        return null;
    }

    @Override
    public int getType() {
        return C.AD_SESSIONS_HEAD;
    }

    @Override
    public String[] getArrayData() {
        return new String[]{};
    }

    @Override
    public String getObjectType() {
        return null;
    }



    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Only the two views given this listener in getView
        // reach here.
        switch (v.getId()){
            case R.id.blue_button:
                Bundle bundle = new Bundle();
                bundle.putString("title", this.objectTitle);
                bundle.putString("id", this.objectId);
                bundle.putString("url", this.objectUrl);
                bundle.putString("permalinkShare", this.objectPermalink);
                // Redirect opens PageObjectsActivity with the title, id, url and permalinkShare
                // extras collected during getView.
                new Redirect(context).inWithExtra(PageObjectsActivity.class, bundle, false);

                break;

            case R.id.cinema_phone_container:
                // Builds a list dialog whose rows come from phoneAdapter, with a centred custom
                // title and a cancel button that only dismisses it.
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
                TextView title = new TextView(context);
                title.setText(baseHandler.context.getString(R.string.object_call));
                title.setGravity(Gravity.CENTER);
                title.setTextSize(16);
                title.setPadding(10, 30, 10, 30);

                builderSingle.setCustomTitle(title);

                builderSingle.setNegativeButton(baseHandler.context.getString(R.string.object_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builderSingle.setAdapter(phoneAdapter, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped row. For example, row 0 dials the
                        // phone2 value of the adapter's first entry, prefixed with tel: to form
                        // the URI.
                        String phoneNumber = phoneAdapter.getItem(
                                which).get("phone2");
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phoneNumber));
                        baseHandler.context.startActivity(intent);
                    }
                });
                builderSingle.show();
        }
    }
}
