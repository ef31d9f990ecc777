/*
 * Opens the message publishing screen for the timeline's group with request code 17, the default
 * title and the camera picture id. Before that, it records that the timeline guide was shown and
 * hides the guide view.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.dao.DictionaryDao;

final class GroupTimelinePublishClickListener implements View.OnClickListener
{
    private final GroupTimelineActivity activity;

    GroupTimelinePublishClickListener(GroupTimelineActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        DictionaryDao.setGroupTimelineGuideShown();
        activity.handGuideView.hide();
        Intent intent = new Intent(activity, PublishMessageActivity.class);
        intent.putExtra("grp_num", activity.groupNum);
        activity.startForResultWithTitleOrPic(intent,
                17, activity.defaultTitle,
                activity.cameraPicId);
    }
}
