/*
 * Plain data for one contact entry; ContactListAdapter.insertContactItem treats type 1 as a group
 * keyed by key and any other type as a user.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import com.brinotro.jjg.teacher.util.ContactActionHandler;

public final class ContactItem {
    public ContactActionHandler callback;
    public int gender;
    public int[] genders;
    public String icon;
    public String[] icons;
    public String key;
    public boolean selected;
    public String title;
    public int type;
}
