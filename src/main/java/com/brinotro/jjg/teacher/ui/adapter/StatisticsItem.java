/*
 * One statistics row: a header with title and count, or a user.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import com.brinotro.jjg.teacher.entity.User;

public final class StatisticsItem {
	boolean isHeader;
	int count;
	String title;
	User user;
}
