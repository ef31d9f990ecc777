/*
 * Orders RankedMark objects by mark, highest first, using Float.compare.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import java.util.Comparator;

final class MarkComparator implements Comparator {
	public int compare(Object arg0, Object arg1) {
		RankedMark m1 = (RankedMark) arg0;
		RankedMark m2 = (RankedMark) arg1;
		// 按分数从高到低
		return Float.compare(m2.mark, m1.mark);
	}
}
