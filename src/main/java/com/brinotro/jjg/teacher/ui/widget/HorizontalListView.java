/*
 * Keeps a run of adapter views laid out edge to edge and slides it as the scroll position changes.
 * Gesture and scroller input only set scrollOffset and ask for layout. onLayout turns the gap
 * between currentX and scrollOffset into dx, drops children pushed fully out of view, adds adapter
 * views into the gaps and places the row. Dropped views wait in removedViews for reuse. Layout,
 * reset and fling setup all synchronize on the list, because they share the scroller and the index
 * state.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its items out side by side and scrolls horizontally. Only the visible items
 * are children: leftViewIndex and rightViewIndex are the adapter positions just outside them, and
 * views scrolled out are reused. Drags and flings (GestureListener) move scrollOffset, which the
 * next layout applies; taps and long presses reach the item listeners. The scroll listener hears
 * 1 while dragging, 2 while flinging and 0 (idle) once the list comes to rest.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /** Read by scroll listeners: items are loaded lazily, when the list comes to rest. */
    public boolean lazyLoad = true;

    ListAdapter adapter;

    /**
     * Adapter position just left of the first child; it is -1 after a reset, which is why
     * getFirstVisiblePosition adds 1.
     */
    int leftViewIndex = -1;

    private int rightViewIndex = 0;

    /** Scroll position the next layout moves to. */
    int scrollOffset;

    private int currentX;

    /**
     * Largest allowed scrollOffset; it stays Integer.MAX_VALUE, so there is no right-hand clamp,
     * until the last item has been measured.
     */
    private int maxX = Integer.MAX_VALUE;

    private int displayOffset = 0;

    private Scroller scroller;

    private GestureDetector gestureDetector;

    /**
     * Views removed from either end are handed back to getView as convert views; poll gives null
     * when the queue is empty, so the adapter builds a new view.
     */
    private Queue<View> removedViews = new LinkedList<View>();

    private boolean dataChanged = false;

    /**
     * True from handleFling until a layout finds the scroller finished and reports idle; it also
     * stops dispatchTouchEvent from reporting idle on the lift that started the fling.
     */
    private boolean flinging = false;

    private int downOffset;

    AdapterView.OnItemClickListener onItemClickListener;

    AdapterView.OnItemSelectedListener onItemSelectedListener;

    AdapterView.OnItemLongClickListener onItemLongClickListener;

    AbsListView.OnScrollListener onScrollListener;

    private DataSetObserver dataObserver = new ListDataObserver(this);

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new GestureListener(this));
        initView();
    }

    private synchronized void initView() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        scrollOffset = 0;
        maxX = Integer.MAX_VALUE;
    }

    static void markDataChanged(HorizontalListView listView) {
        listView.dataChanged = true;
    }

    /**
     * Unlike a data change, this also drops the scroll position, so the list starts again at item
     * 0.
     */
    final synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public final void setScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    public final ListAdapter getListAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
    }

    public final void setListAdapter(ListAdapter newAdapter) {
        setAdapter(newAdapter);
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public int getFirstVisiblePosition() {
        return leftViewIndex + 1;
    }

    /**
     * A viewPos of -1 appends on the right and 0 inserts on the left. A child without params gets
     * wrap-content width and full height, and is measured at most as large as the list.
     */
    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // After a data change the list is rebuilt at the position it was showing.
        if (dataChanged) {
            // currentX is saved because initView zeroes it. With currentX at 0, dx becomes minus
            // the old value, so items are added from 0 until they pass the right edge, then
            // shifted left. For an old value of 300, a width of 480 and items 100 wide, items 0 to
            // 7 are added and item 3 lands at x 0.
            int oldCurrentX = currentX;
            initView();
            removeAllViewsInLayout();
            scrollOffset = oldCurrentX;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrX();
        }
        if (scrollOffset <= 0) {
            scrollOffset = 0;
            scroller.forceFinished(true);
        }
        if (scrollOffset >= maxX) {
            scrollOffset = maxX;
            scroller.forceFinished(true);
        }

        // A positive dx moves children right, toward the start. For example, currentX 0 and
        // scrollOffset 50 give dx -50: each child shifts 50 px left, and any child whose right
        // edge is at 50 or less is removed.
        int dx = currentX - scrollOffset;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = scrollOffset;

        // While the scroller runs, the list posts a LayoutRunnable for itself; once a fling has
        // finished, the flag is cleared and idle is reported once.
        if (!scroller.isFinished()) {
            post(new LayoutRunnable(this));
        } else if (flinging) {
            flinging = false;
            notifyIdle();
        }
    }

    /**
     * The right side fills first, from the last child's right edge. With no children the edge is
     * 0, so an empty list fills rightwards from x 0.
     */
    private void fillList(int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            // The last item fixes how far the list can scroll.
            if (rightViewIndex == adapter.getCount() - 1) {
                // For example, currentX 0, a total width of 1200 and a list width of 480 give maxX
                // 720, the offset that puts the last item's right edge at the list's right edge.
                maxX = currentX + rightEdge - getWidth();
            }
            // When all items fit, the sum is negative and clamps to 0, so the list cannot scroll.
            if (maxX < 0) {
                maxX = 0;
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            // The next child becomes the first, so displayOffset moves right by the removed width
            // to keep that child in place.
            displayOffset += child.getMeasuredWidth();
            removedViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downOffset = scrollOffset;
        }
        // super runs first, so children get the event before the gesture detector sees it; if
        // either one handles the event, it counts as handled.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        // A drag that ended without a fling leaves the list at rest.
        if (ev.getAction() == MotionEvent.ACTION_UP && !flinging && scrollOffset != downOffset) {
            notifyIdle();
        }
        return handled;
    }

    final boolean handleFling(float velocityX) {
        synchronized (this) {
            // The velocity is negated because a swipe to the right has a positive velocity and
            // should lower the offset; the fling is bounded to 0..maxX.
            scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
            flinging = true;
        }
        requestLayout();
        return true;
    }

    final boolean handleDown() {
        scroller.forceFinished(true);
        return true;
    }

    /** A tap leaves the list at rest. */
    final void finishTap() {
        notifyIdle();
    }

    private void notifyIdle() {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
    }
}
