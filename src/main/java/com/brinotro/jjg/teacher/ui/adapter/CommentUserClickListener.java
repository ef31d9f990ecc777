/*
 * Opens the profile screen of a comment's author when the avatar is tapped, passing the user id as
 * a string extra and starting it through the comment screen's startWithTitleOrPic with that
 * activity's defaultTitle and cameraPicId.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.ui.activity.UserProfileActivity;

final class CommentUserClickListener implements android.view.View.OnClickListener {
    final CommentAdapter adapter;
    private String userId;

    public CommentUserClickListener(CommentAdapter commentadapter, String userId) {
        adapter = commentadapter;
        this.userId = userId;
    }

    @Override
    public final void onClick(View v) {
        // A null id makes the tap do nothing.
        if (userId != null) {
            Intent intent = new Intent(adapter.activity, UserProfileActivity.class);
            intent.putExtra("com.brinotro.jjg.teacher.String", userId);
            adapter.activity.startWithTitleOrPic(intent, adapter.activity.defaultTitle, adapter.activity.cameraPicId);
        }
    }
}
