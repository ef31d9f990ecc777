/*
 * Builds a new UrlTouchImageView for each position the pager asks for and starts its url load with
 * the default photo. The view itself is the page key, so isViewFromObject compares identity. Pages
 * the pager drops are removed from the container.
 */
package com.brinotro.jjg.teacher.ui.widget.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brinotro.jjg.teacher.R;

import java.util.List;

/**
 * Pages of a gallery: one UrlTouchImageView per image url of the list.
 */
public class FilePagerAdapter extends PagerAdapter {

	private final Context context;

	private List items;

	private GalleryEventListener itemListener;

	public FilePagerAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Replaces the urls; pages already built keep their image until the pager is given the adapter
	 * again.
	 */
	public final void setItems(List items) {
		this.items = items;
	}

	public final void setItemListener(GalleryEventListener listener) {
		this.itemListener = listener;
	}

	@Override
	public final int getCount() {
		// A null list means no pages.
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		UrlTouchImageView page = new UrlTouchImageView(context);
		page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Items must be url strings, or the cast fails.
		page.loadUrl((String) items.get(position), R.drawable.img_default_photo);
		container.addView(page, 0);
		return page;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The container must be a GalleryViewPager; it is told the current page's image so that
		// its touch interception can check the zoom.
		if (object != null) {
			((GalleryViewPager) container).currentView = ((UrlTouchImageView) object).imageView;
		}
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
