package com.brinotro.jjg.teacher.dao;

import com.brinotro.jjg.teacher.entity.Comment;

import java.util.Calendar;

public final class CommentDao extends BaseDao {

	/**
	 * A comment's creation time is its key.
	 */
	public static Comment findByCreateAt(Calendar createAt) {
		return findFirst(Comment.class, "create_at=?", new String[] { String.valueOf(createAt.getTimeInMillis()) });
	}
}
