/*
 * Forwards both list scroll callbacks to an optional wrapped listener, so a subclass can override
 * onScroll for paging and still call through. With the no-argument constructor nothing is wrapped,
 * and both callbacks do nothing.
 */
package uz.AfishaMedia.afisha.vendors.articles;

import android.widget.AbsListView;

public class PagingScrollListener implements AbsListView.OnScrollListener {
    private int visibleThreshold = 8;
    private int currentPage = 0;
    private int skip = 0;
    private int previousTotal = 0;
    private boolean loading = true;
    private final AbsListView.OnScrollListener externalListener;

    /**
     * A null listener is allowed, since both callbacks check for it.
     */
    public PagingScrollListener(AbsListView.OnScrollListener customListener) {
        externalListener = customListener;
    }

    public PagingScrollListener() {
        this(null);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (externalListener != null) {
            externalListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (externalListener != null) {
            externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
