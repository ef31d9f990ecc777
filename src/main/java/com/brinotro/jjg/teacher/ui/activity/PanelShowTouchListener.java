/*
 * On finger up, hides the keyboard if it is showing, and swaps the expression helper back for the
 * bottom panel.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

final class PanelShowTouchListener
    implements android.view.View.OnTouchListener
{

    final PublishMessageActivity activity;

    PanelShowTouchListener(PublishMessageActivity publishmessageactivity)
    {
        activity = publishmessageactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Action 1 is ACTION_UP; down and move events are consumed but do nothing.
        if (motionevent.getAction() == 1)
        {
            if (activity.layoutLocked)
            {
                activity.hideKeyboard();
            }
            // An open expression panel is closed and the bottom panel comes back.
            if (activity.keyboardHelper.isShowing() == View.VISIBLE)
            {
                activity.keyboardHelper.hide();
                activity.panelLayout.setVisibility(View.VISIBLE);
            }
        }
        // Consuming every event stops the view's own touch handling, so it never sees these
        // touches as a click.
        return true;
    }
}
