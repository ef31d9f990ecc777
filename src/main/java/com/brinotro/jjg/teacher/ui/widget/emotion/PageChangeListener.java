/*
 * Forwards each selected pager page to EmotionPopup.updateIndicator so the matching dot is
 * highlighted; scroll callbacks are ignored.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final EmotionPopup owner;

	PageChangeListener(EmotionPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onPageSelected(int position) {
		owner.updateIndicator(position);
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}
}
