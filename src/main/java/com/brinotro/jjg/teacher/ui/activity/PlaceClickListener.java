/*
 * Opens the place picker with no extras under request code 12, passing the default title and the
 * camera picture id through startForResultWithTitleOrPic, as the other pickers do.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

final class PlaceClickListener
    implements android.view.View.OnClickListener
{

    final PublishMessageActivity activity;

    PlaceClickListener(PublishMessageActivity publishmessageactivity)
    {
        activity = publishmessageactivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, PublishPlaceActivity.class);
        activity.startForResultWithTitleOrPic(intent, 12, activity.defaultTitle, activity.cameraPicId);
    }
}
