package com.brinotro.jjg.teacher.ui.widget.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of gallery pages. Swipes change the page, except while the image of the current page is
 * zoomed: then the drag is left to the image, which moves it.
 */
public class GalleryViewPager extends ViewPager {

	/** Image of the current page, set by the adapter. */
	TouchImageView currentView;

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false leaves the whole gesture to the zoomed image, so the pager does not turn
		// the page.
		if (currentView != null && currentView.isZoomed()) {
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}
}
