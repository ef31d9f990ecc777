/*
 * Each feed row gets its own listener bound to one user number; a tap starts UserProfileActivity
 * with that number, using the given activity as the context to launch from.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.ui.activity.UserProfileActivity;

/**
 * Opens the profile of the user who caused an activity feed entry; a null number does nothing.
 */
final class ActivityUserClickListener implements View.OnClickListener {
    final ActivityListAdapter adapter;
    private final Activity activity;
    private final String userNum;

    ActivityUserClickListener(ActivityListAdapter adapter, Activity activity, String userNum) {
        this.adapter = adapter;
        this.activity = activity;
        this.userNum = userNum;
    }

    @Override
    public final void onClick(View v) {
        // A row with no user number stays tappable but opens nothing.
        if (this.userNum != null) {
            Intent intent = new Intent(this.activity, UserProfileActivity.class);
            // The profile screen reads the number under this String extra key, the same key the
            // details screen uses to return a post id.
            intent.putExtra("com.brinotro.jjg.teacher.String", this.userNum);
            this.activity.startActivity(intent);
        }
    }
}
