package com.brinotro.jjg.teacher.dao;

import com.brinotro.jjg.teacher.entity.Dictionary;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Key/value rows of the dictionary table. type is the sub-key: the current account's num for the
 * per-account values below.
 */
public final class DictionaryDao extends BaseDao {

	public static String getValue(String key, String sub, String def) {
		Dictionary entry = find(key, sub);
		return entry == null || entry.value == null ? def : entry.value;
	}

	public static int getInt(String key, String sub) {
		try {
			return Integer.parseInt(getValue(key, sub, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static void put(String key, String sub, String value) {
		Dictionary entry = find(key, sub);
		if (entry == null) {
			entry = new Dictionary();
			entry.key = key;
			entry.type = sub;
		}
		entry.value = value;
		entry.updateAt = Calendar.getInstance();
		if (entry.identity == 0) {
			insert(entry);
		} else {
			update(entry);
		}
	}

	public static void removeEntry(String key, String sub) {
		Dictionary entry = find(key, sub);
		if (entry != null) {
			delete(entry);
		}
	}

	private static Dictionary find(String key, String sub) {
		return findFirst(Dictionary.class, "key=? and type=?", new String[] { key, sub });
	}

	private static int getMine(String key) {
		return getInt(key, AccountDao.getCurrentNum());
	}

	private static void putMine(String key, Object value) {
		put(key, AccountDao.getCurrentNum(), String.valueOf(value));
	}

	private static boolean getFlag(String key, boolean def) {
		return Boolean.parseBoolean(getValue(key, AccountDao.getCurrentNum(), String.valueOf(def)));
	}

	public static int getUnreadBulletin() {
		return getMine(Dictionary.KEY_UNREAD_BULLETIN);
	}

	public static void setUnreadBulletin(int count) {
		putMine(Dictionary.KEY_UNREAD_BULLETIN, count);
	}

	public static int getUnreadGroup() {
		return getMine(Dictionary.KEY_UNREAD_GROUP);
	}

	public static void setUnreadGroup(int count) {
		putMine(Dictionary.KEY_UNREAD_GROUP, count);
	}

	public static int getUnreadChats() {
		return getMine(Dictionary.KEY_UNREAD_CHATS);
	}

	public static void setUnreadChats(int count) {
		putMine(Dictionary.KEY_UNREAD_CHATS, count);
	}

	public static int getUnreadActivities() {
		return getMine(Dictionary.KEY_UNREAD_ACTIVITIES);
	}

	public static void setUnreadActivities(int count) {
		putMine(Dictionary.KEY_UNREAD_ACTIVITIES, count);
	}

	public static int getUnreadReads() {
		return getMine(Dictionary.KEY_READ_COUNT);
	}

	public static void setUnreadReads(int count) {
		putMine(Dictionary.KEY_READ_COUNT, count);
	}

	public static int getUnreadTests() {
		return getMine(Dictionary.KEY_TEST_COUNT);
	}

	public static void setUnreadTests(int count) {
		putMine(Dictionary.KEY_TEST_COUNT, count);
	}

	public static int getUnreadPerformances() {
		return getMine(Dictionary.KEY_PERFORMANCE_COUNT);
	}

	public static void setUnreadPerformances(int count) {
		putMine(Dictionary.KEY_PERFORMANCE_COUNT, count);
	}

	public static int getUnreadHomework() {
		return getMine(Dictionary.KEY_HOMEWORK_COUNT);
	}

	public static void setUnreadHomework(int count) {
		putMine(Dictionary.KEY_HOMEWORK_COUNT, count);
	}

	public static int getUnreadCourses() {
		return getMine(Dictionary.KEY_COURSE_COUNT);
	}

	public static void setUnreadCourses(int count) {
		putMine(Dictionary.KEY_COURSE_COUNT, count);
	}

	public static int getUnreadInvitations() {
		return getMine(Dictionary.KEY_INVITATION_COUNT);
	}

	public static void setUnreadInvitations(int count) {
		putMine(Dictionary.KEY_INVITATION_COUNT, count);
	}

	public static int getUnreadJoiners() {
		return getMine(Dictionary.KEY_TOTAL_JOINER_COUNT);
	}

	public static void setUnreadJoiners(int count) {
		putMine(Dictionary.KEY_TOTAL_JOINER_COUNT, count);
	}

	public static boolean isFirstTime() {
		return getFlag(Dictionary.KEY_FIRST_TIME, true);
	}

	public static void setFirstTime(boolean firstTime) {
		putMine(Dictionary.KEY_FIRST_TIME, firstTime);
	}

	public static boolean isFirstSignin() {
		return getFlag(Dictionary.KEY_FIRST_SIGNIN, false);
	}

	public static boolean isMainGuideShown() {
		return getFlag(Dictionary.HAND_GUIDE_MAIN_ACTIVITY, false);
	}

	public static void setMainGuideShown() {
		putMine(Dictionary.HAND_GUIDE_MAIN_ACTIVITY, true);
	}

	public static boolean isChatGuideShown() {
		return getFlag(Dictionary.HAND_GUIDE_CHAT_ACTIVITY, false);
	}

	public static void setChatGuideShown() {
		putMine(Dictionary.HAND_GUIDE_CHAT_ACTIVITY, true);
	}

	public static boolean isGroupListGuideShown() {
		return getFlag(Dictionary.HAND_GUIDE_GROUP_LIST_ACTIVITY, false);
	}

	public static void setGroupListGuideShown() {
		putMine(Dictionary.HAND_GUIDE_GROUP_LIST_ACTIVITY, true);
	}

	public static boolean isGroupTimelineGuideShown() {
		return getFlag(Dictionary.HAND_GUIDE_GROUP_TIMELINE_ACTIVITY, false);
	}

	public static void setGroupTimelineGuideShown() {
		putMine(Dictionary.HAND_GUIDE_GROUP_TIMELINE_ACTIVITY, true);
	}

	/**
	 * The users ChatRequest last stored as recent, most recent first.
	 */
	public static List<User> getRecentUsers() {
		return getRecentUsersExcept(new ArrayList<String>());
	}

	public static List<User> getRecentUsersExceptId(String num) {
		List<String> except = new ArrayList<String>();
		except.add(num);
		return getRecentUsersExcept(except);
	}

	public static List<User> getRecentUsersExcept(List<String> memberIds) {
		List<User> users = new ArrayList<User>();
		try {
			JSONArray nums = new JSONArray(getValue(Dictionary.KEY_RECENT_USER_STRING, AccountDao.getCurrentNum(), "[]"));
			for (int i = 0; i < nums.length(); i++) {
				String num = nums.getString(i);
				if (memberIds == null || !memberIds.contains(num)) {
					users.add(UserDao.getUser(num));
				}
			}
		} catch (JSONException e) {
			Logger.errorWithException("Bad recent users.", e);
		}
		return users;
	}
}
