/*
 * Pager adapter over a list of prepared page views. setPages replaces the list and notifies the
 * pager. instantiateItem adds the stored view to the container and returns that view itself as the
 * page key, which isViewFromObject compares by identity.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brinotro.jjg.teacher.util.Logger;

import java.util.ArrayList;
import java.util.List;

final class EmotionPagerAdapter extends PagerAdapter {
	private final List pageViews = new ArrayList();
	final EmotionPopup owner;

	EmotionPagerAdapter(EmotionPopup owner) {
		this.owner = owner;
	}

	public final void setPages(List pages) {
		// The pages are copied into the adapter's own list, so later changes to the caller's list
		// do not reach the pager until setPages is called again.
		pageViews.clear();
		pageViews.addAll(pages);
		notifyDataSetChanged();
	}

	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object result) {
		Logger.error("EmotionPickerDeluxe",
				new StringBuilder().append("delete view position:")
						.append(position).toString());
		container.removeView((View) result);
	}

	@Override
	public final void finishUpdate(ViewGroup container) {

	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		container.addView((View) pageViews.get(position), 0);
		return pageViews.get(position);
	}

	@Override
	public final int getCount() {
		return pageViews.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
