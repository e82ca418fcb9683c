/*
 * Supplies a list with one comment row per CommentsContainer, in list order, showing user name,
 * formatted date, comment text and avatar. A row view is inflated only when none is offered for
 * reuse. Its views are looked up once into a CommentsHolder kept in the view's tag, so recycled
 * rows skip findViewById. Text and image setting go through the shared UiHelper, with BaseHandler
 * supplying the language prefix and passed on for the avatar.
 */
package uz.AfishaMedia.afisha.vendors.comments.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.comments.models.CommentsContainer;

public class CommentsAdapter extends BaseAdapter {

    // ui
    private Context context;
    private LayoutInflater lInflater;

    // data
    private List<CommentsContainer> comments;

    // simple ui
    private UiHelper ui = UiHelper.getInstance();

    private BaseHandler baseHandler;

    // constructor
    public CommentsAdapter(Context context, List<CommentsContainer> comments, BaseHandler baseHandler) {
        this.context = context;
        this.lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.comments = comments;
        this.baseHandler = baseHandler;
    }

    @Override
    public int getCount() {
        // Counts the caller's list directly; it must not be null.
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids stay stable only while the list order does.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // viewHolder
        View view = convertView;
        final CommentsHolder viewHolder;

        // reuse views
        if (view == null) {
            // configure view holder
            view = lInflater.inflate(R.layout.activity_page_comments_item, parent, false);
            // Every row inflated here gets a holder in its tag, which the else branch relies on
            // when it casts the tag of a reused view.
            viewHolder = new CommentsHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CommentsHolder) view.getTag();
        }

        // set model
        final CommentsContainer item = (CommentsContainer) getItem(position);

        // set data
        // attach str formatted date
        String date = ui.formatDate(item.date_added, context.getResources(), "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy", true, false, baseHandler.langPrefixName);
        // date_added is read with the pattern yyyy-MM-dd HH:mm:ss and shown as dd MMMM yyyy, with
        // langPrefixName passed along.
        ui.setTextSimple(item.user_name, viewHolder.nick_name);
        ui.setTextSimple(date, viewHolder.date);
        ui.setTextSimple(item.comment, viewHolder.comment);

        // set background
        ui.setBackground(baseHandler, item.avatar, viewHolder.avatar);

        return view;
    }

    // holder
    // cache the views
    static class CommentsHolder {

        /**
         * Filled once per inflated row and reused each time that row is recycled.
         */
        public TextView nick_name;
        public TextView date;
        public TextView comment;
        public ImageView avatar;

        // view lookup cache
        CommentsHolder(View v) {
            nick_name = (TextView) v.findViewById(R.id.nick_name);
            date = (TextView) v.findViewById(R.id.date);
            comment = (TextView) v.findViewById(R.id.comment);
            avatar = (ImageView) v.findViewById(R.id.avatar);
        }

    }

}
