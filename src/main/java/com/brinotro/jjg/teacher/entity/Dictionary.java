/*
 * Dictionary row of string key, value and type plus an update time, together with named key
 * constants. The keys cover hand-guide markers for several screens, unread counters, first-time,
 * publish-progress and first-signin keys, a recent-user key and an initial-password key.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;

import java.util.Calendar;

@DbTable(table = "dictionary")
public class Dictionary extends AbstractEntity {

    /**
     * Every constant here is a distinct namespaced string. New keys must stay distinct from all
     * the others, or two keys would share the same entries.
     */
    public static final String HAND_GUIDE_MAIN_ACTIVITY = "com.brinotro.dictionary.hand.guide.main.activity";
    public static final String HAND_GUIDE_GROUP_TIMELINE_ACTIVITY = "com.brinotro.dictionary.hand.guide.group.timeline.activity";
    public static final String HAND_GUIDE_GROUP_LIST_ACTIVITY = "com.brinotro.dictionary.hand.guide.group.list.activity";
    public static final String HAND_GUIDE_CHAT_ACTIVITY = "com.brinotro.dictionary.hand.guide.chat.activity";
    
	// 未读通知的keys
	public static final String KEY_UNREAD_GROUP = "com.brinotro.dictionary.key.unread.group";
	public static final String KEY_UNREAD_BULLETIN = "com.brinotro.dictionary.key.unread.bulletin";
	public static final String KEY_UNREAD_ACTIVITIES = "com.brinotro.dictionary.key.unread.activities";
	public static final String KEY_UNREAD_CHATS = "com.brinotro.dictionary.key.unread.chats";
	/**
	 * KEY_READ_COUNT and the other *_COUNT constants all have values inside the "key.unread"
	 * namespace, even where the constant name does not say unread.
	 */
	public static final String KEY_READ_COUNT = "com.brinotro.dictionary.key.unread.reads";
	public static final String KEY_INVITATION_COUNT = "com.brinotro.dictionary.key.unread.invitations";
	public static final String KEY_TEST_COUNT = "com.brinotro.dictionary.key.unread.tests";
	public static final String KEY_PERFORMANCE_COUNT = "com.brinotro.dictionary.key.unread.performances";
	public static final String KEY_TOTAL_JOINER_COUNT = "com.brinotro.dictionary.key.unread.joiners";
	public static final String KEY_COURSE_COUNT = "com.brinotro.dictionary.key.unread.courses";
	public static final String KEY_HOMEWORK_COUNT = "com.brinotro.dictionary.key.unread.homework";
	
	public static final String KEY_FIRST_TIME = "com.brinotro.dictionary.key.first_time";
	public static final String KEY_PUBLISH_PROGRESS = "com.brinotro.dictionary.key.publish_progress";
	/**
	 * KEY_FIRST_SIGNIN and KEY_RECENT_USER_STRING leave out the ".key." segment that the other
	 * keys use, so a value cannot be derived from a constant's name by pattern.
	 */
	public static final String KEY_FIRST_SIGNIN = "com.brinotro.dictionary.first.signin";
	public static final String KEY_RECENT_USER_STRING = "com.brinotro.dictionary.recent_user";
	
	public static final String KEY_INIT_PASSWD = "com.brinotro.dictionary.key.init_passwd";
					
    // 字典表
	@DbColumn
	public String key;

	@DbColumn
	public String value;

	/**
	 * type is stored as a free string, not as an int code like the type fields of the other
	 * entities.
	 */
	@DbColumn
	public String type;

	/**
	 * Nothing in this class sets updateAt; whoever writes the row must fill it in.
	 */
	@DbColumn
	public Calendar updateAt;
}
