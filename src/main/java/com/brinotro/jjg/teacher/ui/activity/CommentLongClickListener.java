/*
 * Decides what a long press on a comment row opens: the delete menu, a copy dialog, or nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.entity.Comment;

final class CommentLongClickListener implements AdapterView.OnItemLongClickListener {
    final JmessageDetailsActivity activity;

    CommentLongClickListener(JmessageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Position 0 is never handled, and later positions are shifted down by one to index the
        // comment adapter. Returning false leaves the press unconsumed.
        if (i == 0) {
            return false;
        }
        i--;
        String currentNum = AccountDao.getCurrentNum();
        Comment comment = (Comment) this.activity.commentAdapter.getItem(i);
        if (comment.identity == -1) {
            return false;
        }
        // Here the current user wrote the comment or sent the message. A comment stamped with the
        // message's own creation time only gets copy; other type-0 comments get the delete menu
        // when isOkToDelCmt allows it.
        if (currentNum.equals(comment.userId) || currentNum.equals(this.activity.message.senderId)) {
            if (comment.createAt.equals(this.activity.message.createdAt)) {
                if (comment.type != 0) {
                    return false;
                }
                JmessageDetailsActivity.showCopyDialog(this.activity, comment.text);
            } else if (comment.type == 0) {
                if (this.activity.group.isOkToDelCmt(currentNum)) {
                    JmessageDetailsActivity.showCommentMenu(this.activity, comment);
                } else {
                    JmessageDetailsActivity.showCopyDialog(this.activity, comment.text);
                }
            }
        } else if (comment.type == 0) {
            // Anyone else may only copy type-0 comments. Other types fall through to true,
            // consuming the press without a dialog.
            JmessageDetailsActivity.showCopyDialog(this.activity, comment.text);
        }
        return true;
    }
}
