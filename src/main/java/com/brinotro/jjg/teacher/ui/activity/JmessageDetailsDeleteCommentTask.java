/*
 * Sends a MessageCommentRequest naming the comment by message id, the comment's userId and its
 * creation millis, then calls onDataChanged.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.entity.Comment;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.MessageCommentRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class JmessageDetailsDeleteCommentTask extends BackgroundTask {

	final JmessageDetailsActivity activity;

	final Comment        comment;

	JmessageDetailsDeleteCommentTask(JmessageDetailsActivity activity, Comment comment) {
		this.activity = activity;
		this.comment = comment;
	}

	@Override
    public final void runTask(Bundle data) {
		try {
			// onDataChanged runs only after the request returns normally; an AppException is
			// rethrown, so it is skipped.
			new MessageCommentRequest(this.activity.messageId, this.comment.userId,
					this.comment.createAt.getTimeInMillis()).execute(null);
			JmessageDetailsActivity.onDataChanged(this.activity);
		} catch (AppException e) {
			throw e;
		}
    }
}
