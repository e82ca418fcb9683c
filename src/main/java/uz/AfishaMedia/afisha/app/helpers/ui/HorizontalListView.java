/*
 * Shows adapter rows side by side and keeps only the ones on screen as children, tracked by
 * firstPosition (the adapter index of the leftmost child) and firstLeft (its left edge). Drags and
 * flings reach scrollItems through the GestureDetector; scrollItems shifts the children and calls
 * fill, which adds rows on both sides, holds the strip at its ends and moves rows out of sight
 * onto the recycled stack for obtainView to reuse. Adapter changes and setSelection set
 * dataChanged, so the next onLayout rebuilds every row from firstPosition; any other layout
 * measures and lines up the existing rows again.
 */
package uz.AfishaMedia.afisha.app.helpers.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * A horizontal list of adapter views (the photo strips). Rows are laid out left to right, only
 * the visible ones are kept, and the ones scrolled out are reused. It scrolls and flings by
 * touch; a tap reports its position to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    // Adapter position of the first child and its left edge.
    private int firstPosition = 0;
    private int firstLeft = 0;
    /**
     * When set, onLayout drops all children and rebuilds them instead of lining up the current
     * ones.
     */
    private boolean dataChanged = false;
    /**
     * One stack for all views, not split by view type, so a row of any type may come back as
     * convertView.
     */
    private final ArrayList<View> recycled = new ArrayList<View>();

    private final Scroller scroller;
    private final GestureDetector gesture;
    /**
     * Scroller x at the previous fling frame; each frame scrolls by the difference.
     */
    private int flingX;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }
    };

    /**
     * Runs once per animation frame while the Scroller moves: currX going 0, 40, 70 scrolls by 40
     * and then 30 pixels. It stops posting itself once computeScrollOffset is false, which also
     * happens after forceFinished.
     */
    private final Runnable flinger = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int x = scroller.getCurrX();
                scrollItems(x - flingX);
                flingX = x;
                ViewCompat.postOnAnimation(HorizontalListView.this, this);
            }
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling, so the next flinger frame finds the scroller
                // finished.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Keeps a surrounding ScrollView or list from taking the gesture over.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is the previous x minus the current x, so a finger moving left gives a
                // positive value and moves the rows left.
                scrollItems(Math.round(distanceX));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                flingX = 0;
                // Negating the velocity makes the scroller's x grow in the same sense as
                // scrollItems' dx. The limits are unbounded, so stopping at either end is left to
                // fill.
                scroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                ViewCompat.postOnAnimation(HorizontalListView.this, flinger);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children stay in position order from the left, so child i is adapter position
                // firstPosition + i.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Once unregistered, the old adapter's changes no longer lay this view out again.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        // Views from the old adapter are dropped, not kept for reuse as convertView.
        recycled.clear();
        removeAllViewsInLayout();
        scroller.forceFinished(true);
        // Marks the data as changed, so the next layout builds the new adapter's rows from
        // position 0.
        setSelection(0);
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so that the given position is the first one shown.
     */
    @Override
    public void setSelection(int position) {
        // Takes effect at the next layout, when onLayout rebuilds from here; a position past the
        // end falls back to 0 there.
        firstPosition = position;
        firstLeft = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a fixed height the strip is as tall as its first row.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            // The measured view goes on the recycle stack so the first layout reuses it. With a
            // 120 px row, 8 px top and bottom padding and AT_MOST 100, the height is min(136, 100)
            // = 100.
            View child = obtainView(0);
            measureItem(child, heightMeasureSpec);
            recycled.add(child);
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) return;
        if (dataChanged) {
            dataChanged = false;
            while (getChildCount() > 0) recycle(getChildAt(0));
            // A smaller data set can leave firstPosition past the end; the strip then starts again
            // at the first row.
            if (firstPosition >= adapter.getCount()) {
                firstPosition = 0;
                firstLeft = 0;
            }
        } else {
            // Rows may have changed size (an image arrived): line them up again.
            int x = firstLeft;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // The height may differ from the one used when the row was added.
                measureItem(child, itemHeightSpec());
                layoutItem(child, x);
                x += child.getMeasuredWidth();
            }
        }
        // Covers any width still empty, for example after the view grew wider.
        fill();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // Children get the event first, but the detector sees every event as well, so a tap on a
        // row that handles clicks still reaches onSingleTapUp.
        return gesture.onTouchEvent(ev) || handled;
    }

    /**
     * Moves the rows left by dx pixels (right when negative).
     */
    private void scrollItems(int dx) {
        if (adapter == null || dx == 0) return;
        // The content moves against dx: dx 30 shifts every child and firstLeft 30 pixels left.
        offsetItems(-dx);
        fill();
        invalidate();
    }

    /**
     * Adds rows to cover the width, keeps the strip inside its ends and drops rows out of sight.
     */
    private void fill() {
        // Right side first, then left; each stops at the adapter's end, so a gap can remain at
        // either end.
        addRight();
        addLeft();
        int width = getWidth();
        int shift = 0;
        // When the last row is on screen and ends before the right edge, the rows shift right to
        // close the gap: width 500 and last right 420 give shift 80.
        if (getChildCount() > 0 && firstPosition + getChildCount() == adapter.getCount()) {
            int right = getChildAt(getChildCount() - 1).getRight();
            if (right < width) shift = width - right;
        }
        // At the first row the left edge may not pass 0, and this cap wins over the right-hand
        // shift: firstLeft -30 with shift 80 becomes shift 30, so a strip shorter than the view
        // stays left-aligned.
        if (firstPosition == 0 && firstLeft + shift > 0) shift = -firstLeft;
        if (shift != 0) {
            offsetItems(shift);
            // Reaching an end stops the fling; the rows have moved, so both sides are filled
            // again.
            scroller.forceFinished(true);
            addRight();
            addLeft();
        }
        while (getChildCount() > 0 && getChildAt(0).getRight() <= 0) {
            View child = getChildAt(0);
            // The dropped row's right edge is where the next row starts, so it becomes firstLeft.
            firstLeft = child.getRight();
            firstPosition++;
            recycle(child);
        }
        while (getChildCount() > 0 && getChildAt(getChildCount() - 1).getLeft() >= width) {
            recycle(getChildAt(getChildCount() - 1));
        }
    }

    private void addRight() {
        // Starts after the last child, or at firstLeft when there are none.
        int right = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : firstLeft;
        int position = firstPosition + getChildCount();
        while (right < getWidth() && position < adapter.getCount()) {
            // Index -1 appends the row after the current last child.
            View child = addItem(position++, -1);
            layoutItem(child, right);
            right += child.getMeasuredWidth();
        }
    }

    private void addLeft() {
        // Earlier rows are prepended while a gap is open on the left: firstLeft 40 and a 100 px
        // row give firstLeft -60.
        while (firstLeft > 0 && firstPosition > 0) {
            View child = addItem(--firstPosition, 0);
            firstLeft -= child.getMeasuredWidth();
            layoutItem(child, firstLeft);
        }
    }

    private void offsetItems(int dx) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).offsetLeftAndRight(dx);
        // firstLeft is kept even with no children, so addRight can start from it.
        firstLeft += dx;
    }

    private View obtainView(int position) {
        // The most recently recycled view is offered to the adapter as convertView.
        View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
        View child = adapter.getView(position, convertView, this);
        // Views inflated without a parent have no LayoutParams, and measureItem reads their width
        // and height.
        if (child.getLayoutParams() == null) child.setLayoutParams(generateDefaultLayoutParams());
        return child;
    }

    private View addItem(int position, int index) {
        View child = obtainView(position);
        // Added without asking for a new layout, since this runs inside layout and scroll steps.
        addViewInLayout(child, index, child.getLayoutParams(), true);
        measureItem(child, itemHeightSpec());
        return child;
    }

    private void recycle(View child) {
        // Removed without asking for a layout; the view goes onto the stack for obtainView.
        removeViewInLayout(child);
        recycled.add(child);
    }

    private int itemHeightSpec() {
        // Height 200 with 10 px padding at top and bottom gives an exact 180; getChildMeasureSpec
        // then lets the row's own height param narrow it.
        return MeasureSpec.makeMeasureSpec(getHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
    }

    private void measureItem(View child, int heightSpec) {
        LayoutParams lp = child.getLayoutParams();
        // A fixed width is used exactly; match_parent and wrap_content measure the row at its own
        // width with no limit.
        int widthSpec = lp.width >= 0
                ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, getChildMeasureSpec(heightSpec, 0, lp.height));
    }

    private void layoutItem(View child, int left) {
        // Rows sit at the top padding at their measured height, which can be shorter than the
        // strip.
        int top = getPaddingTop();
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }
}
