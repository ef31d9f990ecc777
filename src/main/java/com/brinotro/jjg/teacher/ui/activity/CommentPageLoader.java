/*
 * Callback for a request that pages in comments. When the request finishes, it reads the matching
 * rows from the local database and splices them into the details activity's comment adapter.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.BaseDao;
import com.brinotro.jjg.teacher.entity.Comment;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.MessageCommentRequest;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.util.List;

final class CommentPageLoader implements TaskCallback {
    final JmessageDetailsActivity activity;
    final long endTime;
    final MessageCommentRequest pagingState;

    CommentPageLoader(JmessageDetailsActivity activity, long endTime, MessageCommentRequest pagingState) {
        this.activity = activity;
        this.endTime = endTime;
        this.pagingState = pagingState;
    }

    @Override
    public final void onResult(int i, AppException appException, Bundle bundle) {
        // The load-more state ends before the result is checked, so this also runs on failure.
        JmessageDetailsActivity.finishLoadingMore(this.activity);
        if (i == 0) {
            // b comes from indexOfLocalComment. For example, b = 3 takes the lower time bound from
            // item 1 and inserts at index 4; b = 1 uses item 0, and b = 0 uses 0.
            int b = this.activity.commentAdapter.indexOfLocalComment();
            // Comments newer than the already loaded ones and older than endTime
            long j = b > 1 ? ((Comment) this.activity.commentAdapter.getItem(1)).createAt.getTimeInMillis() : b > 0 ? ((Comment) this.activity.commentAdapter.getItem(0)).createAt.getTimeInMillis() : 0;
            Class cls = Comment.class;
            String str = "message_id=? and create_at>? and create_at<?";
            String[] strArr = new String[3];
            String str2 = this.activity.messageId;
            strArr[0] = String.valueOf(str2);
            strArr[1] = String.valueOf(j);
            strArr[2] = String.valueOf(this.endTime);
            // Rows come oldest first and are capped at 100.
            List query = BaseDao.query(cls, false, str, strArr, "create_at asc", "100");
            this.activity.commentAdapter.insertComments(query, b + 1);
            // Once pagingState reports no more comments, the row at b is removed, but only when b
            // is a positive index inside the adapter.
            if (!this.pagingState.hasMoreComments()) {
                if (b > 0 && b < this.activity.commentAdapter.getCount()) {
                    this.activity.commentAdapter.removeComment(b);
                }
            }
        }
        // The refresh runs on every result, including failures.
        this.activity.commentAdapter.notifyDataSetChanged();
    }
}
