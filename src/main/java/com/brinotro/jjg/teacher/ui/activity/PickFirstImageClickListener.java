/*
 * Opens the image chooser with type 30 and flag false under request code 20. The second picker
 * uses the same code with type 31, so the code alone does not say which picker was used.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

final class PickFirstImageClickListener
    implements android.view.View.OnClickListener
{

    final PublishMessageActivity activity;

    PickFirstImageClickListener(PublishMessageActivity publishmessageactivity)
    {
        activity = publishmessageactivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, ImageChooseActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.Type", 30);
        intent.putExtra("com.brinotro.jjg.teacher.flag", false);
        activity.startForResultWithTitleOrPic(intent, 20, activity.defaultTitle, activity.cameraPicId);
    }
}
