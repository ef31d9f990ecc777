/*
 * On click, shows the visibility dialog through showVisibilityDialog instead of publishing
 * directly.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class SubmitClickListener2
    implements android.view.View.OnClickListener
{

    final PublishMessageActivity activity;

    SubmitClickListener2(PublishMessageActivity publishmessageactivity)
    {
        activity = publishmessageactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.showVisibilityDialog();
    }
}
