package uz.AfishaMedia.afisha.app.helpers.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the current section row (a row whose view type the adapter marks as
 * pinned) at the top while scrolling. A copy of that row is drawn over the list; the next
 * section row pushes it up. A tap on the copy clicks the section row.
 */
public class PinnedSectionListView extends ListView {

    public static interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    private int pinnedPosition = -1;
    private int pinnedType = -1;
    // Where the copy is drawn now; it is not drawn while pinnedShown is false.
    private boolean pinnedShown = false;
    private int pinnedTop;

    private boolean shadowVisible = true;
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x50000000, 0x00000000});
    private final int shadowHeight;

    // A touch that began on the copy: held back until it turns out to be a tap or a scroll.
    private MotionEvent downEvent;
    private final int touchSlop;

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowHeight = (int) (4 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // The data may have changed: bind the copy again on the next draw.
        pinnedPosition = -1;
    }

    /**
     * The adapter may be wrapped in a HeaderViewListAdapter when the list has headers or footers.
     */
    private boolean isPinned(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter)
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter)) return false;
        int type = getAdapter().getItemViewType(position);
        return type >= 0 && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(type);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        pinnedShown = false;
        int first = getFirstVisiblePosition();
        if (getAdapter() == null || getChildCount() == 0) return;

        int section = first;
        while (section >= 0 && !isPinned(section)) section--;
        // No section above, or the section row is still fully in its place.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) return;

        if (section != pinnedPosition) bindPinned(section);
        int height = pinnedView.getHeight();

        // The next section row pushes the copy up.
        pinnedTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            int position = first + i;
            if (position > section && isPinned(position)) {
                int top = getChildAt(i).getTop();
                if (top < pinnedTop + height) pinnedTop = top - height;
                break;
            }
        }

        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
        canvas.translate(getPaddingLeft(), pinnedTop);
        pinnedView.draw(canvas);
        if (shadowVisible) {
            shadow.setBounds(0, height, pinnedView.getWidth(), height + shadowHeight);
            shadow.draw(canvas);
        }
        canvas.restore();
        pinnedShown = true;
    }

    private void bindPinned(int position) {
        int type = getAdapter().getItemViewType(position);
        // Our own copy is reused only for a row of its own type; the list's rows are not touched.
        pinnedView = getAdapter().getView(position, type == pinnedType ? pinnedView : null, this);
        pinnedType = type;
        pinnedPosition = position;

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams lp = pinnedView.getLayoutParams();
        // Rows inflated without a parent have none, and a TextView needs them to relayout.
        if (lp == null) pinnedView.setLayoutParams(lp = generateDefaultLayoutParams());
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && pinnedShown
                && ev.getY() >= pinnedTop && ev.getY() < pinnedTop + pinnedView.getHeight()) {
            downEvent = MotionEvent.obtain(ev);
            return true;
        }
        if (downEvent == null) return super.dispatchTouchEvent(ev);

        if (action == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downEvent.getY()) > touchSlop) {
            // A scroll: the list gets the whole gesture from its start.
            super.dispatchTouchEvent(downEvent);
            clearDown();
            return super.dispatchTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_UP) {
            performItemClick(pinnedView, pinnedPosition, getAdapter().getItemId(pinnedPosition));
            clearDown();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            clearDown();
        }
        return true;
    }

    private void clearDown() {
        downEvent.recycle();
        downEvent = null;
    }
}
