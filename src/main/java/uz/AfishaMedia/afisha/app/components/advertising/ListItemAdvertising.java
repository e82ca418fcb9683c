/*
 * A list row that shows the banner ad. getView inflates the ad layout or reuses the row it is
 * given, keeps the row's text and divider views in an AdvHolder stored as the view tag, and hands
 * the row to AdvertisingController.startAdv on every bind, which fills or reuses the banner
 * images. The row shows a fixed title and an optional top divider. Its id, title, type and link
 * accessors all return null.
 */
package uz.AfishaMedia.afisha.app.components.advertising;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.images.ImagesLoad;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.SimpleTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;

public class ListItemAdvertising implements MainItem {

    private final String title;
    private ImagesLoad imgLoader;
    private String link;
    private String advSrc = null;
    private Boolean loadAdv;
    private Boolean top_divider = false;
    private AdvertisingController ad;

    public ListItemAdvertising(String title, AdvertisingController ad, Boolean loadAdv, Boolean divider) {
        this.title = title;
        this.ad = ad;
        this.loadAdv = loadAdv;
        this.top_divider = divider;
    }

    public ListItemAdvertising(String title, AdvertisingController ad, Boolean loadAdv) {
        this(title, ad, loadAdv, false);
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getObjectType() {
        return null;
    }

    @Override
    public String getPermalink() {
        return null;
    }

    @Override
    public String getSearchType() {
        return null;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getViewType() {
        // The adapter's LIST_ITEM_ADV row type, taken from its ordinal.
        return SimpleTextArrayAdapter.RowType.LIST_ITEM_ADV.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler baseHandler) {
        AdvHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_list_main_item_adv, null);
            holder = new AdvHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused row already carries its AdvHolder as the tag set when it was first
            // inflated.
            holder = (AdvHolder) convertView.getTag();
        }

        // Called on every bind; the child-count check in startAdv keeps rebinds from adding more
        // ImageViews, and blockBannerLoader skips a new load while one is running.
        ad.startAdv(convertView);

        holder.top_divider.setVisibility(top_divider ? View.VISIBLE : View.GONE);
        holder.text.setText(title);

        return convertView;
    }
    @Override
    public String[] getArrayData() {
        return new String[0];
    }
    /**
     * Caches the text and divider views of one inflated row so reuse avoids further findViewById
     * calls.
     */
    static class AdvHolder {
        TextView text;
        View top_divider;

        AdvHolder(View view) {
            text = (TextView) view.findViewById(R.id.adv_text);
            top_divider = view.findViewById(R.id.top_divider_adv);
        }
    }
}
