/*
 * Opens the mention picker with the group number and the current mention list.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

final class MentionClickListener
    implements android.view.View.OnClickListener
{

    final PublishMessageActivity activity;

    MentionClickListener(PublishMessageActivity publishmessageactivity)
    {
        activity = publishmessageactivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, PublishMentionActivity.class);
        intent.putExtra("com.brinotro.jjg.medal_grid.student_id", activity.groupNum);
        intent.putStringArrayListExtra("mention", activity.mentionList);
        // Request code 32 tells this result apart from the place picker (12) and the image pickers
        // (20) started on the same activity.
        activity.startForResultWithTitleOrPic(intent, 32, activity.defaultTitle, activity.cameraPicId);
    }
}
