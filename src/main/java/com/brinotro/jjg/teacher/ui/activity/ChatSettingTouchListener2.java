/*
 * Tells a tap from a drag on the chat settings screen. A touch that ends without moving 6 or more
 * pixels on either axis stops member editing, and the listener never consumes an event.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

final class ChatSettingTouchListener2 implements View.OnTouchListener {

    private final int stateIdle = 0;
    private final int stateMoved = 1;
    int state;
    int downX;
    int downY;
    final ChatSettingActivity activity;

    private ChatSettingTouchListener2(ChatSettingActivity activity) {
        this.activity = activity;
        this.state = stateIdle;
        this.downX = 0;
        this.downY = 0;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    ChatSettingTouchListener2(ChatSettingActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
        case 0://MotionEvent.ACTION_DOWN
            this.state = stateIdle;
            downX = (int) event.getX();
            downY = (int) event.getY();
            break;
        case 1://MotionEvent.ACTION_UP
            if (this.state == stateIdle && null != activity.settingsView) {
                activity.settingsView.stopEditing();
            }
            this.state = stateIdle;
            return false;
        case 2://ACTION_MOVE
            int curX = (int) event.getX();
            int curY = (int) event.getY();
            // Movement under 6 pixels on both axes counts as jitter and keeps the state idle. Down
            // at (100,100) then (105,103) stays idle, but (106,100) marks the gesture moved, so
            // the ACTION_UP that follows does not stop editing.
            if ((Math.abs(curX - downX) < 6) && (Math.abs(curY - downY) < 6)) {
                return false;
            }
            this.state = stateMoved;
            return false;
        }
        return false;
    
    }


}
