/*
 * Forwards a tap to the message adapter's host callback with the user number and title fixed when
 * the listener was created.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;

final class CommentClickListener implements View.OnClickListener {
    final AbstractMessageAdapter owner;
    private String title;
    private String userNum;

    public CommentClickListener(AbstractMessageAdapter abstractMessageAdapter, String userNum, String title) {
        this.owner = abstractMessageAdapter;
        this.userNum = userNum;
        this.title = title;
    }

    @Override
    public final void onClick(View v) {
        this.owner.host.onStringPair(this.userNum, this.title);
    }
}
