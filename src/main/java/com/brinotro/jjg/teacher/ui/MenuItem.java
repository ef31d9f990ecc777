/*
 * Menu entry holding its type, a count, a badge style and flags. Unread counts are looked up per
 * type from the dictionary store.
 */
package com.brinotro.jjg.teacher.ui;

import com.brinotro.jjg.teacher.dao.DictionaryDao;

public final class MenuItem {
	public MenuType type;
	public int count;
	public int badgeStyle;
	public int flags;
	
	public MenuItem(final MenuType type, final int count, final int flags) {
		// The badge style defaults to -1 when none is given.
		this(type, count, -1, flags);
	}
	
	public MenuItem(final MenuType type, final int count, final int badgeStyle, final int flags) {
		this.type = type;
		this.count = count;
		this.badgeStyle = badgeStyle;
		this.flags = flags;
	}
	
	public final int getUnreadCount() {
		int c = 0;
		// Only seven types have unread counts; outbox, setting, team and quit fall through and
		// return 0.
		switch (type) {
			case SCH_BULLETIN:
				c = DictionaryDao.getUnreadBulletin();
				break;
			case SCH_TIMETABLE:
				c = DictionaryDao.getUnreadCourses();
				break;
			case MENU_ACTIVITIES:
				c = DictionaryDao.getUnreadActivities();
				break;
			case MENU_READING:
				c = DictionaryDao.getUnreadReads();
				break;
			case SCH_HOMEWORK:
				c = DictionaryDao.getUnreadHomework();
				break;
			case SCH_PERFORMANCE:
				c = DictionaryDao.getUnreadPerformances();
				break;
			case SCH_SCORE:
				c = DictionaryDao.getUnreadTests();
				break;
		}
		return c;
	}
}
