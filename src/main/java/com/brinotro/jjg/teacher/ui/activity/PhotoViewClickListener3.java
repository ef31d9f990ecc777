/*
 * Opens the attached media for viewing: a video goes to AfterCameraActivity with request code 16,
 * and a photo goes to PhotoViewActivity with request code 10. Both receive the media URL and type
 * 2; only the video also gets the flag extra set to true.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

final class PhotoViewClickListener3
    implements android.view.View.OnClickListener
{

    final PublishMessageActivity activity;

    PhotoViewClickListener3(PublishMessageActivity publishmessageactivity)
    {
        activity = publishmessageactivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent;
        if (activity.isVideo)
        {
            intent = new Intent(activity, AfterCameraActivity.class);
        } else
        {
            intent = new Intent(activity, PhotoViewActivity.class);
        }
        intent.putExtra("com.brinotro.jjg.teacher.String", activity.imageUrl);
        // The two request codes let the activity tell a video return from a photo return.
        if (activity.isVideo)
        {
            intent.putExtra("com.brinotro.jjg.teacher.Type", 2);
            intent.putExtra("com.brinotro.jjg.teacher.flag", true);
            activity.startForResult(intent, 16);
            return;
        } else
        {
            intent.putExtra("com.brinotro.jjg.teacher.Type", 2);
            activity.startForResult(intent, 10);
            return;
        }
    }
}
