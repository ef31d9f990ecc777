/*
 * Hides the soft keyboard on any touch while the layout is locked by the keyboard.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

final class PanelHideTouchListener
    implements android.view.View.OnTouchListener
{

    final PublishMessageActivity activity;

    PanelHideTouchListener(PublishMessageActivity publishmessageactivity)
    {
        activity = publishmessageactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        if (activity.layoutLocked)
        {
            activity.hideKeyboard();
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
