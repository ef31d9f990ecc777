/*
 * Opens the image chooser with type 31 and flag false under request code 20. That is the same code
 * the first picker uses with type 30, so the type extra is what differs.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

final class PickSecondImageClickListener
    implements android.view.View.OnClickListener
{

    final PublishMessageActivity activity;

    PickSecondImageClickListener(PublishMessageActivity publishmessageactivity)
    {
        activity = publishmessageactivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, ImageChooseActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.Type", 31);
        intent.putExtra("com.brinotro.jjg.teacher.flag", false);
        activity.startForResultWithTitleOrPic(intent, 20, activity.defaultTitle, activity.cameraPicId);
    }
}
