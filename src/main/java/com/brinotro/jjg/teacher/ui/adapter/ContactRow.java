/*
 * Mutable row record for ContactListAdapter; type is 1 for a group, 2 for a user, 3 for an icon,
 * and footer rows keep type 0.
 */
package com.brinotro.jjg.teacher.ui.adapter;

public final class ContactRow {
    public static int TYPE_CLUSTER = 1;
    public static int TYPE_ICON = 3;
    public static int TYPE_USER = 2;
    public String[] icons;
    public String key;
    public int[] genders;
    public int position;
    public String icon;
    public int iconRes;
    public boolean footer;
    public int type;
    int gender;
}
