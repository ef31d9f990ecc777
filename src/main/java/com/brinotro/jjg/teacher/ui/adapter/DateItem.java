/*
 * One MonthListAdapter row: a timestamp in milliseconds shown as month and year, and the label
 * shown beside it.
 */
package com.brinotro.jjg.teacher.ui.adapter;

public final class DateItem {
    public Long   timeMillis;
    public String label;
}
