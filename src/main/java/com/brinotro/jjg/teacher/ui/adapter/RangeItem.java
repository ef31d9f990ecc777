/*
 * One PerformanceRangeAdapter row: the label shown, the id stored in the selection, and whether it
 * can be combined with other rows; a row whose selectable is false clears all other picks when
 * chosen.
 */
package com.brinotro.jjg.teacher.ui.adapter;

public final class RangeItem {
    public String              label;
    public String              id;
    public boolean             selectable;

    final PerformanceRangeAdapter adapter;

    public RangeItem(PerformanceRangeAdapter adapter) {
        this.adapter = adapter;
    }
}
