/*
 * Toggles the publish screen between input state 0 and 1 on each click, then refreshes the send
 * button.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class InputModeSwitchListener
    implements android.view.View.OnClickListener
{

    final PublishMessageActivity activity;

    InputModeSwitchListener(PublishMessageActivity publishmessageactivity)
    {
        activity = publishmessageactivity;
    }

    @Override
    public final void onClick(View view)
    {
        if (activity.inputState == 0)
        {
            activity.setInputState(1, false);
        } else
        if (activity.inputState == 1)
        {
            // Going back to state 0 passes on the keyboard lock flag; any other state is left as
            // it is, but the send button is still refreshed.
            activity.setInputState(0, activity.layoutLocked);
        }
        activity.updateSendButton();
    }
}
