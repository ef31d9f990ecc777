/*
 * One row of the mention list. type 1 uses groupName, groupNum and iconRes, type 2 uses user, and
 * type 3 uses text.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import com.brinotro.jjg.teacher.entity.User;

public final class MentionItem {
	public int type;
	public String text;
	public int iconRes;
	public User user;
	public String groupName;
	public String groupNum;
}
