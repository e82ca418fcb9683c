/*
 * The drawer's adapter reuses the tabs adapter's rows and reports one view type per RowType
 * constant, so the list keeps separate recycle pools for menu rows and the language row.
 */
package uz.AfishaMedia.afisha.app.components.navigationbar.adapters;

import android.content.Context;

import java.util.List;

import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;

/**
 * The tabs adapter with the drawer's rows: menu rows and the language row.
 */
public class DrawerTextArrayAdapter extends TabsTextArrayAdapter {

    public enum RowType {
        LIST_ITEM,
        LANG_ITEM
    }

    public DrawerTextArrayAdapter(Context context, List<MainItem> values, BaseHandler handler) {
        super(context, values, handler);
    }

    @Override
    public int getViewTypeCount() {
        // Each constant adds one view type, and every getItemViewType value must stay below this
        // count.
        return RowType.values().length;
    }
}
