/*
 * One name-and-count pair, shown as a row by TextPairAdapter.
 */
package com.brinotro.jjg.teacher.ui.adapter;

public final class NamedCount {
	public String name;
	public int count;
}
