/*
 * Handles the choice made in a comment's option dialog: item 0 deletes the comment through the
 * activity, and every other index copies the comment's text to the clipboard.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.entity.Comment;
import com.brinotro.jjg.teacher.R;

final class CommentDialogClickListener implements DialogInterface.OnClickListener {
    final JmessageDetailsActivity activity;
    private Comment comment;

    public CommentDialogClickListener(JmessageDetailsActivity activity, Comment comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case 0:
                JmessageDetailsActivity.deleteComment(this.activity, this.comment);
                break;
            default:
                // The legacy text ClipboardManager is fetched by the "clipboard" service name. Any
                // exception while copying is caught and shown as a copy_failed toast instead of
                // propagating.
                try {
                    ((ClipboardManager) JJGApp.appContext.getSystemService("clipboard")).setText(this.comment.text);
                } catch (Exception e) {
                    this.activity.toaster.show(R.string.copy_failed, 0);
                }
                break;
        }
    }
}
