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
            // 8 is View.GONE: with the helper hidden, everything is collapsed, keyboard included;
            // otherwise only the panel is hidden.
            if (activity.keyboardHelper.getVisibility() == 8)
            {
                activity.hideKeyboard();
                activity.keyboardHelper.hide();
                activity.panelLayout.setVisibility(8);
                activity.recordPanel.setVisibility(8);
                return;
            } else
            {
                activity.setPanelShown(false);
                return;
            }
        } else
        {
            return;
        }
    }
}
