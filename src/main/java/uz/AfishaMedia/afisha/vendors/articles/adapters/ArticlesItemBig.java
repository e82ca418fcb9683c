/*
 * Renders one article as a large row with title, intro and a resizable preview image; the activity
 * uses it for the first four articles of the first page. Like the small row, it inflates once,
 * keeps its views in a holder tag and refills them on reuse. It reports type C.AD_ITEM, so a tap
 * opens the material page.
 */
package uz.AfishaMedia.afisha.vendors.articles.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.ui.ResizableImageView;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.articles.models.ArticlesDataContainer;

public class ArticlesItemBig implements MainItem {

    private ArticlesDataContainer article;
    private UiHelper ui = UiHelper.getInstance();

    public ArticlesItemBig(ArticlesDataContainer article) {
        this.article = article;
    }

    @Override
    public int getViewType() {
        // Ordinal of ARTICLES_BIG_ITEM, which differs from the small row's ARTICLES_LIST_ITEM
        // ordinal.
        return ArticlesTextArrayAdapter.RowType.ARTICLES_BIG_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, final int position, BaseHandler handler) {
        View view = convertView;
        final ArticlesHolderBig holder;
        // The shared UiHelper receives this call's handler before setTextSimple and setBackground
        // use it.
        ui.setHandler(handler);

        if (view == null) {
            view = inflater.inflate(R.layout.activity_list_articles_item_big, null);
            holder = new ArticlesHolderBig(view);
            view.setTag(holder);
        } else {
            // A reused view must have been inflated here, because another tag type fails the cast.
            holder = (ArticlesHolderBig)view.getTag();
        }

        // Prefers the big image and falls back to image_path when it is null or empty; for
        // example, null and "p.jpg" give "p.jpg".
        String img_url = (article.image_big_path != null && !article.image_big_path.equals("")) ? article.image_big_path : article.image_path;

        ui.setTextSimple(article.name, holder.article_name);
        ui.setTextSimple(article.intro, holder.article_intro);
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

    static class ArticlesHolderBig {
        TextView   article_name;
        TextView   article_intro;
        /**
         * The cast needs the article_preview view in this layout to be a ResizableImageView.
         */
        ResizableImageView imageView;

        ArticlesHolderBig(View v) {
            article_name = (TextView) v.findViewById(R.id.article_name);
            article_intro = (TextView) v.findViewById(R.id.article_intro);
            imageView = (ResizableImageView) v.findViewById(R.id.article_preview);
        }
    }

}
