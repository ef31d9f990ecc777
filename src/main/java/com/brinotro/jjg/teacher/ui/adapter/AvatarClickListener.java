/*
 * Opens the user profile screen when a student avatar in the appraisal list is tapped, passing the
 * user number as a string extra.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.ui.activity.UserProfileActivity;

final class AvatarClickListener implements View.OnClickListener {
    final HomeworkAppraiseAdapter owner;
    private String userNum;

    public AvatarClickListener(HomeworkAppraiseAdapter homeworkAppraiseAdapter, String userNum) {
        this.owner = homeworkAppraiseAdapter;
        this.userNum = userNum;
    }

    @Override
    public final void onClick(View v) {
        // With a null user number no profile can be opened, so the tap does nothing.
        if (this.userNum != null) {
            Intent in = new Intent(this.owner.activity, UserProfileActivity.class);
            in.putExtra("com.brinotro.jjg.teacher.String", this.userNum);
            this.owner.activity.startActivity(in);
        }
    }
}
