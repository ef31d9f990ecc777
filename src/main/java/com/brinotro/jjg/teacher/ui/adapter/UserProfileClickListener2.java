/*
 * Opens UserProfileActivity for a homework sender when the avatar is tapped, putting the id as a
 * string extra; HomeworkAdapter passes user.num. It starts the screen with plain startActivity on
 * the adapter's activity.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.ui.activity.UserProfileActivity;

final class UserProfileClickListener2 implements android.view.View.OnClickListener {
    final HomeworkAdapter adapter;
    private String userId;

    public UserProfileClickListener2(HomeworkAdapter homeworkAdapter, String userId) {
        adapter = homeworkAdapter;
        this.userId = userId;
    }

    @Override
    public final void onClick(View v) {
        // A null id makes the tap do nothing.
        if (userId != null) {
            Intent intent = new Intent(adapter.activity, UserProfileActivity.class);
            intent.putExtra("com.brinotro.jjg.teacher.String", userId);
            adapter.activity.startActivity(intent);
        }
    }
}
