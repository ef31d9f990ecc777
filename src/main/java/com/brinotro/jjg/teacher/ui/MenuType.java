/*
 * Kinds of menu entry; MenuItem looks up unread counts for seven of them.
 */
package com.brinotro.jjg.teacher.ui;

public enum MenuType {
	SCH_HOMEWORK,
	SCH_SCORE,
	SCH_PERFORMANCE,
	SCH_TIMETABLE,
	SCH_BULLETIN,
	MENU_ACTIVITIES,
	MENU_READING,
	MENU_OUTBOX,
	MENU_SETTING,
	MENU_JJGTEAM,
	MENU_QUIT
}
