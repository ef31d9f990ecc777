/*
 * Reads and writes ChatEntry rows limited to account_id equal to the current account's num.
 * addJoinEntry builds an entry locally and makes it the latest entry of its chat.
 */
package com.brinotro.jjg.teacher.dao;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.entity.Chat;
import com.brinotro.jjg.teacher.entity.ChatEntry;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

/**
 * The current account's chat entries.
 */
public final class ChatEntryDao extends BaseDao {

	public static ChatEntry findById(String id) {
		return findFirst(ChatEntry.class, "id=? and account_id=?", new String[] { id, AccountDao.getCurrentNum() });
	}

	public static ChatEntry findLatestByChat(String chatId) {
		// Sorting by create_at in descending order with limit 1 gives the newest entry, or null
		// when the chat has none.
		List<ChatEntry> entries = query(ChatEntry.class, false, "chat_id=? and account_id=?",
				new String[] { chatId, AccountDao.getCurrentNum() }, "create_at desc", "1");
		return entries.isEmpty() ? null : entries.get(0);
	}

	public static void deleteByChat(String chatId) {
		JJGApp.database.delete("chat_entry", "chat_id=? and account_id=?",
				new String[] { chatId, AccountDao.getCurrentNum() });
	}

	public static void deleteMessages(String chatId, String ownerId) {
		deleteByChat(chatId);
	}

	/**
	 * Records locally that the chat's owner removed the current user, after the server refused
	 * the chat with 403.
	 */
	public static void addJoinEntry(String chatId, String ownerId) {
		String me = AccountDao.getCurrentNum();
		ChatEntry entry = new ChatEntry();
		// The id joins the chat id and the current time in milliseconds, e.g. chat 42 at time 1000
		// gives "42.1000".
		entry.id = chatId + "." + System.currentTimeMillis();
		entry.chatId = chatId;
		entry.accountId = me;
		entry.userId = ownerId;
		entry.type = ChatEntry.TYPE_KICKED;
		// Holds a JSON array with the current num as a string, e.g. ["100001"].
		entry.extUserId = new JSONArray().put(me).toString();
		entry.createAt = Calendar.getInstance();
		insert(entry);
		Chat chat = ChatDao.findById(chatId);
		// The entry is kept even when no chat row exists; otherwise the chat's lastestEntryId is
		// set to the new entry.
		if (chat != null) {
			chat.lastestEntryId = entry.id;
			ChatDao.updateChat(chat);
		}
	}
}
