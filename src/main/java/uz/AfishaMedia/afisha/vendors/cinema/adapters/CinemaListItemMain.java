/*
 * Renders one cinema as a list row with name, address, guides and phone, plus a button that opens
 * the cinema's object page. getView binds the data and also records the handler, context, phone
 * adapter and object fields on the instance. onClick later reads that state, so clicks depend on
 * getView having run for this item. Tapping the phone area shows a dialog of numbers and dials the
 * chosen one. Tapping the button redirects to PageObjectsActivity with the saved title, id and
 * URL.
 */
package uz.AfishaMedia.afisha.vendors.cinema.adapters;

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
import uz.AfishaMedia.afisha.vendors.cinema.models.CinemaDataContainer;
import uz.AfishaMedia.afisha.vendors.objects.controllers.PageObjectsActivity;

public class CinemaListItemMain implements MainItem, View.OnClickListener {

    private UiHelper ui = UiHelper.getInstance();
    private CinemaDataContainer cinema = null;
    /**
     * Rebuilt on each getView; the phone dialog in onClick lists whatever this adapter holds at
     * click time.
     */
    public PhoneAdapter phoneAdapter;
    public Context context;
    public BaseHandler baseHandler;
    /**
     * Holder of the last bound view; it is kept as a field but is only read inside getView.
     */
    private CinemaHolder holder;
    /**
     * These object fields are filled only when cinema.object_id is present, and they feed the
     * bundle sent by the more button.
     */
    public String objectId;
    public String objectTitle;
    public String objectPermalink;
    public String objectUrl;

    public CinemaListItemMain(CinemaDataContainer cinema) {
        this.cinema = cinema;
    }

    @Override
    public int getViewType() {
        return TabsTextArrayAdapter.RowType.LIST_ITEM_CINEMA.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
        View view = convertView;
        // Context and handler are kept for onClick, which runs after binding and gets no handler
        // argument.
        context = handler.context;
        baseHandler = handler;
        ui.setHandler(handler);
        
        if(view == null) {
            view = inflater.inflate(R.layout.activity_page_cinema_item, null);
            holder = new CinemaHolder(view);
            view.setTag(holder);
        } else {
            holder = (CinemaHolder) view.getTag();
        }
        
        ui.setTextSimple(cinema.name, holder.cinema_name);
        ui.setTextSimple(cinema.address, holder.cinema_address, false, true);
        ui.setTextSimple(cinema.guides, holder.cinema_guides, false, true);

        // The same listener instance handles both the phone area and the button, and onClick tells
        // them apart by view id.
        holder.cinema_phone_container.setOnClickListener(this);

        phoneAdapter = new PhoneAdapter(context, R.layout.dialog_item);
        // The phone value, city code and fresh adapter go to the helper together, and the dialog
        // in onClick takes its numbers from that adapter.
        ui.setPhone(cinema.phone, holder.cinema_phone, handler.langCityCode, phoneAdapter);

        ui.setTextSimple(context.getString(R.string.cinema_more), holder.blue_button_text);
        // Without an object id there is no page to open, so the button is hidden and the object
        // fields keep whatever they held before.
        if(ui.isNull(cinema.object_id)){
            holder.blue_button.setVisibility(View.GONE);
        } else {
            holder.blue_button.setVisibility(View.VISIBLE);
            holder.blue_button.setOnClickListener(this);
            objectTitle     = cinema.name;
            objectId        = cinema.object_id;
            objectUrl       = handler.urlManager.getObject(cinema.object_id);
            // No permalink is available here, so an empty string goes into the share slot of the
            // bundle.
            objectPermalink = "";
        }



        return view;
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

    @Override
    public int getType() {
        // Returns the sessions-head code, the same as the header rows, not a cinema-specific code.
        return C.AD_SESSIONS_HEAD;
    }

    @Override
    public String[] getArrayData() {
        return new String[0];
    }

    @Override
    public String getObjectType() {
        return null;
    }

    public String getItemId() {
        return null;
    }

    static class CinemaHolder {
        LinearLayout cinema_phone_container;
        FrameLayout blue_button;
        TextView blue_button_text;
        TextView cinema_name;
        TextView cinema_address;
        TextView cinema_guides;
        TextView cinema_phone;

        public CinemaHolder(View view) {
            cinema_phone_container = (LinearLayout) view.findViewById(R.id.cinema_phone_container);
            blue_button = (FrameLayout) view.findViewById(R.id.blue_button);
            blue_button_text = (TextView) view.findViewById(R.id.blue_button_text);
            cinema_name = (TextView) view.findViewById(R.id.cinema_name);
            cinema_address = (TextView) view.findViewById(R.id.cinema_address);
            cinema_guides = (TextView) view.findViewById(R.id.cinema_guides);
            cinema_phone = (TextView) view.findViewById(R.id.cinema_phone);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cinema_phone_container:
                // The dialog uses a centred custom title view with fixed text size and padding
                // instead of a plain title string.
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
                        }
                );

                builderSingle.setAdapter(phoneAdapter,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Each adapter item is a map, and its "phone2" entry is passed to
                                // the dialler as a tel: URI. ACTION_DIAL opens the dial pad with
                                // the number filled in rather than placing the call.
                                String phoneNumber = phoneAdapter.getItem(which).get("phone2");
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + phoneNumber));
                                baseHandler.context.startActivity(intent);
                            }
                        }
                );

                builderSingle.show();
                break;
            case R.id.blue_button:
                Bundle bundle = new Bundle();
                bundle.putString("title", objectTitle);
                bundle.putString("id", objectId);
                bundle.putString("url", objectUrl);
                bundle.putString("permalinkShare", objectPermalink);
                // The bundle keys title, id, url and permalinkShare are what the target activity
                // receives; the false flag is passed straight through to the redirect helper.
                new Redirect(context).inWithExtra(PageObjectsActivity.class, bundle, false);
            break;
        }
    }
}
