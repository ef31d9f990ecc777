/*
 * Touch handler for the timeline that tracks a pull-down on the header. On release it shows or
 * hides the new-message button according to the direction of the last two recorded raw Y
 * positions. Every event it does not consume is passed on to a BottomPullTouchListener, which
 * handles the pull-up at the list's end.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

final class TimelineTouchListener implements View.OnTouchListener {

	final GroupTimelineActivity activity;

	private BottomPullTouchListener bottomPullListener;

	public TimelineTouchListener(GroupTimelineActivity activity) {
		this.activity = activity;
		bottomPullListener = new BottomPullTouchListener(
				activity);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.touchDownY = y;
			break;
		case MotionEvent.ACTION_UP:
			GroupTimelineActivity.stopPullDown(activity);
			activity.touchDownY = 0;
			// Each release restores the header background to half the screen width, whatever
			// height the pull had set.
			if (activity.headerLayoutParams.height != activity.screenWidth / 2) {
				activity.headerLayoutParams.height = activity.screenWidth / 2;
				activity.headerBackground.setLayoutParams(activity.headerLayoutParams);
			}

			if (activity.touchYs.size() >= 2) {
				float y2 = (Float) activity.touchYs.get(activity.touchYs.size() - 1);
				float y1 = (Float) activity.touchYs.get(activity.touchYs.size() - 2);
				if (y2 != y1) {
					float dy = y2 - y1;
					if (activity.canPublish && Math.abs(dy) > 0) {
						// Raw Y values of 400 then 380 give a dy of -20, an upward finger move,
						// which hides the button; a downward move shows it.
						if (dy < 0) {
							if (activity.newMessageButton.getVisibility() == View.VISIBLE) {
								GroupTimelineActivity.hideNewMessageButton(activity);
							}
						}
						if (dy > 0) {
							if (activity.newMessageButton.getVisibility() != View.VISIBLE) {
								GroupTimelineActivity.showNewMessageButton(activity);
							}
						}
					}
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:
			activity.touchYs.add(event.getRawY());
			if (activity.touchDownY == 0) {
				activity.touchDownY = y;
			}
			GroupTimelineActivity.handlePullDown(activity, event);

			// While a pull-down is active the event is consumed, and the bottom-pull listener does
			// not see it.
			if (activity.pullingDown) {
				return true;
			}

			break;
		}
		return bottomPullListener.onTouch(v, event);
	}

}
