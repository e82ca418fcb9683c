/*
 * Renders one article as a small row with title, date and preview image, and answers the list's
 * questions about it. The activity builds one for each first-page article after the first four and
 * for each later-page article. getView inflates the row once, keeps its views in a holder tag and
 * refills them on reuse. Its type is C.AD_ITEM, so the activity's click handler opens it.
 */
package uz.AfishaMedia.afisha.vendors.articles.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.basecontrollers.AfishaApplication;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.articles.models.ArticlesDataContainer;

public class ArticlesItem implements MainItem {

    private ArticlesDataContainer article;
    private Context context;
    private UiHelper ui = UiHelper.getInstance();
    /**
     * True only for the first small row after the big rows; it selects the long divider instead of
     * the short one.
     */
    private Boolean first;

    public ArticlesItem(ArticlesDataContainer article, Boolean first) {
        this.article = article;
        this.first = first;
        this.context = AfishaApplication.applicationContext;
    }

    @Override
    public int getViewType() {
        return ArticlesTextArrayAdapter.RowType.ARTICLES_LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, final int position, BaseHandler handler) {
        View view = convertView;
        final ArticlesHolder holder;
        // The shared UiHelper receives this call's handler before the helpers below use it.
        ui.setHandler(handler);

        if (view == null) {
            view = inflater.inflate(R.layout.activity_list_articles_item, null);
            holder = new ArticlesHolder(view);
            view.setTag(holder);
        } else {
            // A reused view must come from this layout, because a tag of another type fails the
            // cast.
            holder = (ArticlesHolder)view.getTag();
        }

        // Exactly one divider is set visible, so a recycled row never keeps the other row's
        // divider state.
        if (first) {
            holder.divider_long.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.divider_long.setVisibility(View.GONE);
        }

        // Sends the raw publication date with both date patterns and the handler's language
        // prefix, using resources from the application context.
        String date = ui.articlesDate(article.date_published, context.getResources(), "yyyy-MM-dd HH:mm:ss", "dd MMMM", handler.langPrefixName);
        // Prefers the small image and falls back to image_path when it is null or empty; for
        // example, "" and "a.jpg" give "a.jpg".
        String img_url = (article.image_small_path != null && !article.image_small_path.equals("")) ? article.image_small_path : article.image_path;

        ui.setTextSimple(article.name, holder.article_name);
        ui.setTextSimple(date, holder.article_date);
        ui.setBackground(handler, img_url, holder.imageView);

        return view;
    }

    @Override
    public String getTitle() {
        return article.name;
    }

    @Override
    public String getPermalink() {
        return article.permalink;
    }

    @Override
    public String getId() {
        return article.material_id;
    }

    @Override
    public String getSearchType() {
        return null;
    }

    @Override
    public int getType() {
        return C.AD_ITEM;
    }

    @Override
    public String[] getArrayData() {
        return new String[0];
    }

    @Override
    public String getObjectType() {
        return null;
    }

    static class ArticlesHolder {
        TextView   article_name;
        TextView   article_date;
        ImageView  imageView;
        View divider;
        View divider_long;

        ArticlesHolder(View v) {
            article_name = (TextView) v.findViewById(R.id.article_name);
            article_date = (TextView) v.findViewById(R.id.article_date);
            imageView = (ImageView) v.findViewById(R.id.preview);
            divider = v.findViewById(R.id.divider);
            divider_long = v.findViewById(R.id.top_divider_adv);
        }
    }

}
