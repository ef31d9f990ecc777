/*
 * Detects an upward pull at the bottom of the timeline list. A drag that starts while the last
 * item is visible moves the footer bar's bottom margin with the finger. Releasing after more than
 * 100 pixels of upward travel loads older messages. The footer margin is put back on release, on
 * cancel or on any downward move, and the listener never consumes events, so the list still
 * scrolls normally.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

final class BottomPullTouchListener implements View.OnTouchListener {

	final GroupTimelineActivity activity;

	private float downY;

	private float lastY;

	private boolean dragging;

	BottomPullTouchListener(GroupTimelineActivity activity) {
		this.activity = activity;
		dragging = false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Tracking only starts when the last adapter position is visible; for an empty adapter
			// getCount() - 1 is -1, so an empty list always qualifies.
			if (activity.listView.getLastVisiblePosition() >= activity.listView.getAdapter().getCount() - 1) {
				downY = event.getY();
				lastY = downY;
				dragging = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			GroupTimelineActivity.restoreFooterMargin(activity);
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				float upY = event.getY();
				if ((downY - upY) > 100.0F) {
					activity.loadOlderMessages();
				}
				GroupTimelineActivity.restoreFooterMargin(activity);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				float offset = event.getY() - lastY;
				if (offset > 0) {// 向下滑的情况
					dragging = false;
					GroupTimelineActivity.restoreFooterMargin(activity);
					break;
				}
				if (activity.footerBar != null) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.footerBar.getLayoutParams();
					if (activity.footerBottomMargin < 0) {
						activity.footerBottomMargin = params.bottomMargin;
					}
					// lastY never changes, so the offset is measured from the touch-down point and
					// is added to the saved original margin.
					params.bottomMargin = (int) (-offset) + activity.footerBottomMargin;
					activity.footerBar.setLayoutParams(params);
				}
			}
			break;
		}
		return false;
	}

}
