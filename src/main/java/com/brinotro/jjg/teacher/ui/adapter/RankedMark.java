/*
 * Holds one user's num, the mark used for ranking, and its rank.
 */
package com.brinotro.jjg.teacher.ui.adapter;

public final class RankedMark {
	public float mark;
	public String num;
	public int rank;
}
