package com.brinotro.jjg.teacher.dao;

import com.brinotro.jjg.teacher.entity.Chat;

/**
 * The current account's chats, by id.
 */
public final class ChatDao extends BaseDao {

	/**
	 * Only chats of the current account match.
	 */
	public static Chat findById(String id) {
		return findFirst(Chat.class, "id=? and account_id=?", new String[] { id, AccountDao.getCurrentNum() });
	}

	/**
	 * The one-to-one chat that has the given user among its members.
	 */
	public static Chat findByMembers(String userNum) {
		// members_string is the wire's JSON array of nums, e.g. [100001,100002].
		return findFirst(Chat.class, "account_id=? and member_type=? and (members_string like ? or members_string like ?)",
				new String[] { AccountDao.getCurrentNum(), "1", "%[" + userNum + ",%", "%," + userNum + "]%" });
	}

	/**
	 * An existing chat with this id is updated in place, keeping its identity.
	 */
	public static void saveChat(Chat chat) {
		Chat old = findById(chat.id);
		if (old == null) {
			insert(chat);
		} else {
			chat.identity = old.identity;
			update(chat);
		}
	}

	/**
	 * update matches by identity, so the chat must carry its row's identity.
	 */
	public static void updateChat(Chat chat) {
		update(chat);
	}

	public static void deleteChat(String id) {
		Chat chat = findById(id);
		if (chat != null) {
			delete(chat);
		}
	}
}
