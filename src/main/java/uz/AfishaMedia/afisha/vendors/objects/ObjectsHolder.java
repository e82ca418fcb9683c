/*
 * Looks up the views of the object detail layout once and keeps them in public fields, so the page
 * code can fill text, toggle visibility and attach click listeners without repeated lookups. The
 * constructor does all the work. Each field is assigned from findViewById on the activity given as
 * context, so the holder reflects whatever content view that activity has at that moment.
 * PageObjectsActivity builds it in onTaskPostResult, after
 * setContentView(R.layout.activity_page_objects) has run in onCreate.
 */
package uz.AfishaMedia.afisha.vendors.objects;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.ui.ResizableImageView;

public class ObjectsHolder {
    public TextView address;
    public ResizableImageView object_image;
    public FrameLayout blue_button;
    public TextView blue_button_text;
    public TextView name;
    public TextView phone;
    public TextView desc;
    public ImageView map;
    public TextView subway;
    public TextView email;
    public TextView web;
    public TextView type;
    public TextView cuisine;
    public TextView work;
    public TextView parking;
    public TextView rest;
    public TextView services;
    public TextView guides;
    public LinearLayout phone_container;
    public LinearLayout email_container;
    public LinearLayout web_container;
    public RelativeLayout preview_container;
    public LinearLayout progressBarPlaceholder;
    public LinearLayout object_page;
    public RelativeLayout address_wrap;
    public View divider;
    public View dividerBottom;

    /**
     * The context must actually be an Activity: the cast on the next line throws
     * ClassCastException for any other Context, such as an application context.
     */
    public ObjectsHolder(Context context) {
        Activity act = (Activity) context;

        // findViewById returns null for an id absent from the current layout, and casting null
        // succeeds, so a field whose id is missing simply stays null.
        object_page = (LinearLayout) act.findViewById(R.id.object_page);
        progressBarPlaceholder = (LinearLayout) act.findViewById(R.id.progressBarPlaceholder);
        phone_container = (LinearLayout) act.findViewById(R.id.phone_container);
        email_container = (LinearLayout) act.findViewById(R.id.email_container);
        web_container = (LinearLayout) act.findViewById(R.id.web_container);
        preview_container = (RelativeLayout) act.findViewById(R.id.preview_container);
        blue_button = (FrameLayout) act.findViewById(R.id.blue_button);
        blue_button_text = (TextView) act.findViewById(R.id.blue_button_text);
        address_wrap = (RelativeLayout) act.findViewById(R.id.address_wrap);
        phone = (TextView) act.findViewById(R.id.object_phone);
        type = (TextView) act.findViewById(R.id.object_type);
        cuisine = (TextView) act.findViewById(R.id.object_cuisine);
        work = (TextView) act.findViewById(R.id.object_work);
        parking = (TextView) act.findViewById(R.id.object_parking);
        email = (TextView) act.findViewById(R.id.object_email);
        web = (TextView) act.findViewById(R.id.object_site);
        services = (TextView) act.findViewById(R.id.object_services);
        name = (TextView) act.findViewById(R.id.object_name);
        address = (TextView) act.findViewById(R.id.address);
        guides = (TextView) act.findViewById(R.id.guides);
        desc = (TextView) act.findViewById(R.id.desc);
        rest = (TextView) act.findViewById(R.id.object_rest);
        subway = (TextView) act.findViewById(R.id.object_subway);
        object_image = (ResizableImageView) act.findViewById(R.id.object_image);
        map = (ImageView)act.findViewById(R.id.map);
        // divider is read from the id top_divider_adv and dividerBottom from dividerBottom; both
        // are kept as plain View, and the page code only changes their visibility.
        divider = act.findViewById(R.id.top_divider_adv);
        dividerBottom = act.findViewById(R.id.dividerBottom);

    }
}
