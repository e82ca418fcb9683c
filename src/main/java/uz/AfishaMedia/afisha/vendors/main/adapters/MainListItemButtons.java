/*
 * List row of four category buttons, each opening a listing screen. getView inflates or reuses the
 * row, stores the handler, and makes this item the click listener of every button. onClick maps
 * the clicked id to a target activity and a Bundle, then starts it through Redirect. getView must
 * run before any click, because onClick reads context and urlManager from the stored handler.
 */
package uz.AfishaMedia.afisha.vendors.main.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.app.helpers.translations.MenuHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.SimpleTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.anons.controllers.ListAnonsActivity;
import uz.AfishaMedia.afisha.vendors.theatres.controllers.ListTheatresActivity;

/**
 * Buttons in MainLists
 */
public class MainListItemButtons implements MainItem, View.OnClickListener {

    /**
     * Overwritten on each getView call, so clicks use the handler from the latest bind.
     */
    BaseHandler baseHandler;

    public MainListItemButtons() {
    }

    @Override
    public int getViewType() {
        return SimpleTextArrayAdapter.RowType.LIST_ITEM_BUTTONS.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler handler) {
        View view = convertView;
        TableHolder holder;
        baseHandler = handler;

        if (view == null) {
            view = inflater.inflate(R.layout.activity_list_main_item_buttons, null);
            holder = new TableHolder(view);
            view.setTag(holder);
        } else holder = (TableHolder) view.getTag();

        // Listeners are set on every bind, including recycled views, so each button points at the
        // item bound most recently.
        holder.concerts.setOnClickListener(this);
        holder.clubs.setOnClickListener(this);
        holder.exhibitions.setOnClickListener(this);
        holder.theatres.setOnClickListener(this);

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
        return C.AD_BUTT;
    }

    @Override
    public String[] getArrayData() {
        return new String[0];
    }

    @Override
    public String getObjectType() {
        return null;
    }

    static class TableHolder {
        Button   concerts, clubs, exhibitions,theatres;

        TableHolder(View v) {
            concerts    = v.findViewById(R.id.concerts);
            clubs       = v.findViewById(R.id.clubs);
            exhibitions = v.findViewById(R.id.exhibitions);
            theatres    = v.findViewById(R.id.theatres);
        }
    }

    @Override
    public void onClick(View v) {
        // These defaults apply to an id that no case below matches: ListAnonsActivity with a null
        // type and title.
        Class redirect = ListAnonsActivity.class;
        String type = null;
        String title = null;
        int page = 0;

        String concerts = "concerts";
        String clubs = "clubs";
        String exhibitions = "exhibitions";

        switch (v.getId()) {
            // The theatres case only swaps the activity; type and title stay null.
            case R.id.theatres:
                redirect = ListTheatresActivity.class;
                break;
            case R.id.concerts:
                type  = concerts;
                // The title comes from MenuHelper using the same key as type. For example,
                // clicking concerts puts "concerts" in anons_type, its MenuHelper name in
                // anons_title and urlManager.getAnons("concerts") in anons_link.
                title = new MenuHelper(baseHandler.context.getResources(), concerts).getName();
                break;
            case R.id.clubs:
                type  = clubs;
                title = new MenuHelper(baseHandler.context.getResources(), clubs).getName();
                break;
            case R.id.exhibitions:
                type  = exhibitions;
                title = new MenuHelper(baseHandler.context.getResources(), exhibitions).getName();
                break;
        }
        if (redirect != null) {
            Bundle bundle = new Bundle();
            bundle.putString("anons_title", title);
            bundle.putString("anons_type", type);
            // page is never changed, so movies_page is always 0.
            bundle.putInt("movies_page", page);
            bundle.putString("anons_link", baseHandler.urlManager.getAnons(type));

            new Redirect(baseHandler.context).inWithExtra(redirect, bundle, false);
        }
    }
}
