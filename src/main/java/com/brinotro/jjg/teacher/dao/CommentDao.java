package com.brinotro.jjg.teacher.dao;

import com.brinotro.jjg.teacher.entity.Comment;

import java.util.Calendar;
import java.util.List;

public final class CommentDao extends BaseDao {

	/**
	 * A comment's creation time is its key.
	 */
	public static Comment findByCreateAt(Calendar createAt) {
		return findFirst(Comment.class, "create_at=?", new String[] { String.valueOf(createAt.getTimeInMillis()) });
	}

	/**
	 * The stored comments of one message, oldest first.
	 */
	public static List<Comment> listByMessage(String messageId) {
		return query(Comment.class, false, "message_id=?", new String[] { messageId }, "create_at asc", null);
	}
}
