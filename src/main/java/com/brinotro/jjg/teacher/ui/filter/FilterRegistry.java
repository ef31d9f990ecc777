/*
 * Builds the fixed, ordered list of filters on offer, each a FilterItem with a localized name, a
 * thumbnail drawable id and the ImageFilter to run. Entry 0 has a null filter for the unchanged
 * image. Entries 1 to 10 are grayscale, vintage, cool, muted, fade, warm, sepia, emboss, soft and
 * noise, making 11 items. Callers pick an item by index, from 0 to getFilterCount() - 1.
 */
package com.brinotro.jjg.teacher.ui.filter;

import android.content.res.Resources;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;

public final class FilterRegistry {

	private FilterItem[] filters;
	
	/**
	 * Field initializers run before the constructor body, so this is ready when the items are
	 * built. JJGApp.appContext must already be set when a registry is created.
	 */
	Resources resources = JJGApp.appContext.getResources();
	
	public FilterRegistry() {
	    filters = new FilterItem[] {
	        new FilterItem(resources.getString(R.string.filter_original),
	        		R.drawable.filter_thumb_original, null),
	        new FilterItem(resources.getString(R.string.filter_gray),
	        		R.drawable.filter_thumb_gray, new GrayscaleFilter()),
	        new FilterItem(resources.getString(R.string.filter_vintage),
	        		R.drawable.filter_thumb_vintage,new VintageFilter()),
	        new FilterItem(resources.getString(R.string.filter_cool),
	        		R.drawable.filter_thumb_cool,new CoolFilter()),
	        new FilterItem(resources.getString(R.string.filter_muted),
	        		R.drawable.filter_thumb_muted, new MutedFilter()),
	        new FilterItem(resources.getString(R.string.filter_fade),
	        		R.drawable.filter_thumb_fade, new FadeFilter()),
	        new FilterItem(resources.getString(R.string.filter_warm),
	        		R.drawable.filter_thumb_warm, new WarmFilter()),
	        new FilterItem(resources.getString(R.string.filter_sepia),
	        		R.drawable.filter_thumb_sepia, new SepiaFilter()),
	        new FilterItem(resources.getString(R.string.filter_emboss),
	        		R.drawable.filter_thumb_emboss, new EmbossFilter()),
	        new FilterItem(resources.getString(R.string.filter_soft),
	        		R.drawable.filter_thumb_soft, new SoftFilter()),
	        new FilterItem(resources.getString(R.string.filter_noise),
	        		R.drawable.filter_thumb_noise, new NoiseFilter()),
	    };
	}
	
	/**
	 * The index is used as is; outside 0 to 10 it throws ArrayIndexOutOfBoundsException.
	 */
	public final FilterItem getFilter(int index) {
	    return filters[index];
	}

	/**
	 * Returns the same item as getFilter for the same index.
	 */
	public final FilterItem getItem(int index) {
	    return getFilter(index);
	}
	
	public final int getFilterCount() {
	    return filters.length;
	}
	
}
