/*
 * Opens the message publishing screen for the timeline's group with request code 17, the default
 * title and the camera picture id. Unlike GroupTimelinePublishClickListener, it leaves the hand
 * guide and its shown flag untouched.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

final class GroupTimelinePublishListener implements View.OnClickListener
{
    private final GroupTimelineActivity activity;

    GroupTimelinePublishListener(GroupTimelineActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(activity, PublishMessageActivity.class);
        intent.putExtra("grp_num", activity.groupNum);
        activity.startForResultWithTitleOrPic(intent,
                17, activity.defaultTitle,
                activity.cameraPicId);
    }
}
