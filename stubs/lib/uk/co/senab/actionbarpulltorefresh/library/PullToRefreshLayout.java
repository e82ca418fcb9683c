// Stand-in for ActionBar-PullToRefresh's PullToRefreshLayout: a FrameLayout that starts a refresh when a
// pullable child at its top is pulled down past a threshold, and shows an indeterminate bar until complete.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {

    OnRefreshListener listener;
    // null means every direct child is pullable
    int[] viewIds;

    private final ProgressBar bar;
    private final float threshold;
    private View pulled;
    private float startY;
    private boolean refreshing;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = 72 * getResources().getDisplayMetrics().density;
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setIndeterminate(true);
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        bar.setVisibility(refreshing ? VISIBLE : GONE);
        if (refreshing) bar.bringToFront();
    }

    public void setRefreshComplete() {
        setRefreshing(false);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Seen before the children, so a list that keeps the gesture to itself is still watched.
     * Past the threshold the children get a cancel and the refresh starts.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                pulled = refreshing || listener == null ? null : pullableAt(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulled != null && ev.getY() - startY > threshold) {
                    View view = pulled;
                    pulled = null;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    setRefreshing(true);
                    listener.onRefreshStarted(view);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // The shown pullable view under the point, if it is scrolled to its top.
    private View pullableAt(float x, float y) {
        int count = viewIds == null ? getChildCount() : viewIds.length;
        Rect rect = new Rect();
        for (int i = 0; i < count; i++) {
            View view = viewIds == null ? getChildAt(i) : findViewById(viewIds[i]);
            if (view == null || view == bar || view == this || !view.isShown()) continue;
            rect.set(0, 0, view.getWidth(), view.getHeight());
            offsetDescendantRectToMyCoords(view, rect);
            if (rect.contains((int) x, (int) y) && !view.canScrollVertically(-1)) return view;
        }
        return null;
    }
}
