/*
 * Turns gestures on a HorizontalListView into scrolling and item callbacks. Down and fling go to
 * the list view's own handlers. A scroll adds the finger's horizontal distance to the view's
 * shared scrollOffset while holding the view's lock, then requests a layout. Taps and long presses
 * find the child under the raw screen point and report its adapter position, which is
 * leftViewIndex + 1 plus the child's index. A registered scroll listener is told state 2 on a
 * fling and state 1 on each scroll step.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {

    GestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    public final boolean onDown(MotionEvent event) {
        return listView.handleDown();
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if(listView.onScrollListener != null){
        	// scroll state 2: flinging
        	listView.onScrollListener.onScrollStateChanged(null, 2);
        }
    	return listView.handleFling(velocityX);
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Locks on the list view itself, the same monitor ListDataObserver holds when it marks
        // data changed, so the read-add-write on scrollOffset isn't interleaved with other holders
        // of that lock.
        synchronized (listView) {
            HorizontalListView view = listView;
            // distanceX is the previous x minus the current x, so dragging left by 15 px adds 15.
            // The int cast drops the fraction.
            view.scrollOffset += (int) distanceX;
        }
    	if(listView.onScrollListener != null){
    		// scroll state 1: touch scrolling
    		listView.onScrollListener.onScrollStateChanged(null, 1);
    	}

        listView.requestLayout();
        return true;
    }

    public final boolean onSingleTapConfirmed(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = listView.getChildAt(i);
            if (isViewAt(childView, x, y)) {
                if (listView.onItemClickListener != null) {
                    // Children start one past leftViewIndex. With leftViewIndex 4, the third child
                    // (i = 2) is reported as position 7, and its id comes from the adapter at that
                    // position.
                    listView.onItemClickListener.onItemClick(listView, childView, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }
                if (listView.onItemSelectedListener != null) {
        	    	listView.onItemSelectedListener.onItemSelected(listView, childView, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }
                // Only the first child that contains the point is reported.
                break;
            }
        }

        // finishTap runs whether or not a child was hit.
        listView.finishTap();
        return true;
    }

    public final void onLongPress(MotionEvent event) {
        // Without a long-click listener there is nothing to report, so the hit test is skipped.
        if (listView.onItemLongClickListener == null) {
            return;
        }
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = listView.getChildAt(i);
            if (isViewAt(childView, x, y)) {
                listView.onItemLongClickListener.onItemLongClick(listView, childView, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(i + (listView.leftViewIndex + 1)));
                break;
            }
        }

    }

    /**
     * Hit test in screen coordinates, matching getRawX/getRawY. Edges count as inside, so a point
     * on a border shared by two children goes to the one that comes first in the loop.
     */
    private static boolean isViewAt(View view, int x, int y) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int l = location[0];
        int r = l + view.getWidth();
        int t = location[1];
        int b = t + view.getHeight();
        return x >= l && x <= r && y >= t && y <= b;
    }

    final HorizontalListView listView;
}
