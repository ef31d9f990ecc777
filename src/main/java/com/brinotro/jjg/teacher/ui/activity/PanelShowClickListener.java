/*
 * On click, asks the activity to close its panel with true; the panel toggle makes the same call
 * with false.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class PanelShowClickListener
    implements android.view.View.OnClickListener
{

    final PublishMessageActivity activity;

    PanelShowClickListener(PublishMessageActivity publishmessageactivity)
    {
        activity = publishmessageactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.onPanelClosed(true);
    }
}
