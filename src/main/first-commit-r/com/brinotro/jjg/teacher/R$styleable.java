/*
 * Attribute arrays and index constants for four custom view attribute sets. Each `int[]` holds
 * R$attr IDs, and each `X_attr` constant is that attribute's position in array X, which is how a
 * view reads one value out of the styled attributes obtained with that array.
 */
package com.brinotro.jjg.teacher;

public final class R$styleable {
    /**
     * endYear is the second element of the DatePicker array below, hence index 1. If the array
     * were reordered without these two indices, a date picker would read its start and end years
     * swapped.
     */
    public static final int DatePicker_endYear = 1;
    public static final int DatePicker_startYear = 0;
    /**
     * These three sets each have a single attribute, so each index is 0.
     */
    public static final int PullToRefreshListView_showNoFooter = 0;
    public static final int RoundedCornersImage_cornerRadius = 0;
    public static final int SectionLayout_space = 0;
    /**
     * These arrays are not compile-time constants, so classes read them at run time through the
     * R$attr fields and do not copy the values. DatePicker lists startYear (2130771968) before
     * endYear (2130771969), in ascending ID order.
     */
    public static final int[] DatePicker = {R$attr.startYear, R$attr.endYear};
    public static final int[] PullToRefreshListView = {R$attr.showNoFooter};
    public static final int[] RoundedCornersImage = {R$attr.cornerRadius};
    public static final int[] SectionLayout = {R$attr.space};
}
