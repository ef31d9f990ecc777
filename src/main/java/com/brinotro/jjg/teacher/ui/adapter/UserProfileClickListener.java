/*
 * Opens the profile screen for a user number from a message row, starting it through the activity
 * with the activity's default title and picture id.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.ui.activity.UserProfileActivity;

final class UserProfileClickListener implements View.OnClickListener {
    final AbstractMessageAdapter owner;
    private String userNum;

    public UserProfileClickListener(AbstractMessageAdapter abstractMessageAdapter, String userNum) {
        this.owner = abstractMessageAdapter;
        this.userNum = userNum;
    }

    @Override
    public final void onClick(View v) {
        // With a null user number the tap does nothing.
        if (this.userNum != null) {
            Intent in = new Intent(this.owner.activity, UserProfileActivity.class);
            in.putExtra("com.brinotro.jjg.teacher.String", this.userNum);
            this.owner.activity.startWithTitleOrPic(in, this.owner.activity.defaultTitle, this.owner.activity.cameraPicId);
        }
    }
}
