/*
 * Resource IDs for the five custom attributes that R$styleable groups into per-view arrays.
 */
package com.brinotro.jjg.teacher;

/**
 * The values are not in the listed order: startYear holds the lowest (2130771968), then endYear,
 * showNoFooter, cornerRadius and space (2130771972), so code must refer to attributes by field and
 * not by position here.
 */
public final class R$attr {
    public static final int cornerRadius = 2130771971;
    public static final int endYear = 2130771969;
    public static final int showNoFooter = 2130771970;
    public static final int space = 2130771972;
    public static final int startYear = 2130771968;
}
