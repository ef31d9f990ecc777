package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class PanelToggleClickListener2
    implements android.view.View.OnClickListener
{

    final PublishMessageActivity activity;

    PanelToggleClickListener2(PublishMessageActivity publishmessageactivity)
    {
        activity = publishmessageactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // Acts only in text input mode (state 0); in voice mode the click is ignored.
        if (activity.inputState == 0)
        {
            // With the helper hidden, the keyboard and bottom panels make way for
            // the expression panel; otherwise only the panel is hidden.
            if (activity.keyboardHelper.isShowing() == View.GONE)
            {
                activity.hideKeyboard();
                activity.keyboardHelper.show();
                activity.panelLayout.setVisibility(View.GONE);
                activity.recordPanel.setVisibility(View.GONE);
                return;
            } else
            {
                activity.onPanelClosed(false);
                return;
            }
        } else
        {
            return;
        }
    }
}
