/*
 * One row of the group search list: a section header when isGroup is false, otherwise a group's
 * display data.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import com.brinotro.jjg.teacher.entity.Jgroup;

final class GroupSearchItem {

    Jgroup group;

    String num;

    String icon;

    String displayName;

    int joinerCount;

    int status;

    boolean canAddUser;

    boolean isGroup;

    String header;

    String searchKey;
}
