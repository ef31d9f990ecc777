package com.brinotro.jjg.teacher.ui.filter;

/**
 * One entry of the filter list: the name and thumbnail icon shown to the user and the filter it
 * applies (null for the unfiltered entry).
 */
public final class FilterItem {

	private String name;

	private int iconResource;

	private ImageFilter filter;

	public FilterItem(String name, int iconResource, ImageFilter filter) {
		this.name = name;
		this.iconResource = iconResource;
		this.filter = filter;
	}

	public final String getName() {
		return name;
	}

	public final int getIconResource() {
		return iconResource;
	}

	/**
	 * Null for the unfiltered entry, so callers must check it before calling applyFilter.
	 */
	public final ImageFilter getFilter() {
		return filter;
	}
}
