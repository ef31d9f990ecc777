package com.brinotro.jjg.teacher.ui.adapter;

/**
 * One class's homework completion counts: three by state, four by mark.
 */
public final class ClassStats {
	/**
	 * Plain counters that start at zero; nothing here checks that they agree.
	 */
	public String className;
	public int submittedCount;
	public int correctedCount;
	public int askedCount;
	public int fullMarkCount;
	public int goodMarkCount;
	public int poorMarkCount;
	public int askedMarkCount;
}
