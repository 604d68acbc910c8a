/*
 * Lays out every adapter item left to right and moves the row with a GestureDetector. Touches go
 * to the detector, and its onScroll adds the drag distance to offsetX and requests a layout.
 * onLayout creates the children when their count differs from the adapter's, clamps offsetX to the
 * row width and places each child. A data change or a new adapter removes the children, so the
 * next layout rebuilds them. setSelection does nothing and getSelectedView returns null.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows every item of its adapter in one row, scrolled sideways by dragging. A tap on an item is
 * reported to the OnItemClickListener with that item's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels the row is scrolled left: 0 puts the first item at the left edge, and onLayout keeps
     * it within [0, rowWidth - view width].
     */
    private int offsetX;
    private final GestureDetector gestureDetector;
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            removeAllViewsInLayout();
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector go on to receive the moves and the up
                // of the same gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which raises offsetX and
                // shifts the row left.
                offsetX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Tests only x, against each child's laid-out left and right, which already
                // include the offset; a child's index equals its adapter position because children
                // are added in adapter order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Called directly, so the old children are removed and a layout is requested even when the
        // new adapter is null.
        dataObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // Every item gets a child view once; the row is then only moved by the scroll offset.
        if (getChildCount() != adapter.getCount()) {
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
                // Width is unspecified, so each item takes its natural width; height is at most
                // the view's own height.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.AT_MOST));
            }
        }
        int rowWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            rowWidth += getChildAt(i).getMeasuredWidth();
        }
        // Three items 200 px wide in a 500 px view give rowWidth 600, so offsetX stays in [0,
        // 100]; for a row narrower than the view the upper bound is negative and the outer max
        // makes it 0.
        offsetX = Math.max(0, Math.min(offsetX, rowWidth - (right - left)));
        int x = -offsetX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, and its return value tells the framework whether to
        // keep sending this gesture.
        return gestureDetector.onTouchEvent(event);
    }
}
