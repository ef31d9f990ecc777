package com.brinotro.jjg.teacher.ui.filter;

import android.content.res.Resources;

import com.brinotro.jjg.teacher.JJGApp;

/**
 * Fixed, ordered list of filters shown to the user. A filter's index is its position in this
 * array.
 */
public final class FilterRegistry {

	private FilterItem[] filters;
	
	/**
	 * Needs JJGApp.appContext to be set before this class is created.
	 */
	Resources resources = JJGApp.appContext.getResources();
	
	public FilterRegistry() {
	    // The first entry has a null filter, so callers must handle a null filter.
	    filters = new FilterItem[] {
	        new FilterItem(resources.getString(2131296747),
	        		2130839102, null),
	        new FilterItem(resources.getString(2131296996),
	        		2130839281, new GrayscaleFilter()),
	        new FilterItem(resources.getString(2131296305),
	        		2130837523,new VintageFilter()),
	        new FilterItem(resources.getString(2131296470),
	        		2130837648,new CoolFilter()),
	        new FilterItem(resources.getString(2131296968),
	        		2130839217, new MutedFilter()),
	        new FilterItem(resources.getString(2131296776),
	        		2130839113, new FadeFilter()),
	        new FilterItem(resources.getString(2131296730),
	        		2130838996, new WarmFilter()),
	        new FilterItem(resources.getString(2131296311),
	        		2130837549, new SepiaFilter()),
	        new FilterItem(resources.getString(2131296513),
	        		2130838159, new EmbossFilter()),
	        new FilterItem(resources.getString(2131296746),
	        		2130839101, new SoftFilter()),
	        new FilterItem(resources.getString(2131296749),
	        		2130839107, new NoiseFilter()),
	    };
	}
	
	/**
	 * The index must be between 0 and getFilterCount() - 1.
	 */
	public final FilterItem getFilter(int index) {
	    return filters[index];
	}

	public final FilterItem getItem(int index) {
	    return getFilter(index);
	}
	
	public final int getFilterCount() {
	    return filters.length;
	}
	
}
