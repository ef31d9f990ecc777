/*
 * Turns touches on the photo view into drags, pinch zooms and horizontal swipes between photos.
 * gestureState records whether the gesture is one-finger or multi-touch, downX and downY hold the
 * press point, and the activity's isLoading flag stays true while a press has not moved; an event
 * is consumed only when that flag is false.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

public final class PhotoTouchListener implements View.OnTouchListener {
	
	final PhotoViewActivity activity;

	private final int STATE_IDLE = 0;
	private final int STATE_SWIPE = 1;
	private final int STATE_MULTI = 2;

	int gestureState = STATE_IDLE;
	int downX = 0;
	int downY = 0;
	private int tapCount = 0;
	
	public PhotoTouchListener(PhotoViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				gestureState = STATE_SWIPE;
				downX = (int) event.getX();
				downY = (int) event.getY();

				activity.imageView.beginDrag(event);
				activity.isLoading = true;
				break;
			}

			case 0x0105:
			{
				gestureState = STATE_MULTI;
				activity.isLoading = false;

				activity.imageView.startZoom(event);

				break;
			}

			case MotionEvent.ACTION_UP:
			{
				// a horizontal swipe of at least 150 px switches to another photo
				if (gestureState == STATE_SWIPE && activity.hasPhotoList && activity.photoUrls != null
						&& activity.photoUrls.size() > 1)
				{
					int upX = (int) event.getX();
					int diff = upX - downX;
					if (diff >= 150)
					{
						activity.showNextPhoto();
					} else if (diff <= -150) {
						activity.showPreviousPhoto();
					}
				}

				// tapCount rises on each release; a swipe-state release clears it, and the
				// multi-touch branch clears it once it passes one.
				tapCount++;
				downX = 0;
				downY = 0;

				// An unmoved press counts as a plain tap: the flag is cleared and false is
				// returned, so the view's own touch handling still runs.
				if (activity.isLoading)
				{
					activity.isLoading = false;
					return false;
				}

				if (gestureState == STATE_MULTI)
				{
					if (tapCount > 1)
					{
						activity.imageView.adjustToBounds(gestureState);
						gestureState = STATE_IDLE;
						tapCount = 0;
						break;
					}
				} else if (gestureState == STATE_SWIPE) {
					tapCount = 0;
				}

				activity.imageView.adjustToBounds(gestureState);
				return true;
			}

			case MotionEvent.ACTION_MOVE:
			{
				if (gestureState == STATE_SWIPE)
				{
					int moveX = (int) event.getX();
					int moveY = (int) event.getY();

					// A 6 px dead zone on either axis keeps jitter from becoming a drag: moving 4
					// px right and 5 px down stays a press, while 6 px right starts dragging.
					if (Math.abs(moveX - downX) >= 6 || Math.abs(moveY - downY) >= 6)
					{
						activity.imageView.cancelLongPress();
						activity.imageView.drag(event);
						activity.isLoading = false;
					}
				} else if (gestureState == STATE_MULTI) {
					activity.imageView.cancelLongPress();
					activity.imageView.zoom(event);
					activity.isLoading = false;
				}

				break;
			}
		}

		return !activity.isLoading;
	}	
	
}
