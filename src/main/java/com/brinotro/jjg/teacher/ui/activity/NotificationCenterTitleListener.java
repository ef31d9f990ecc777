/*
 * Routes title bar taps in the notification center: left calls onBackPressed, right calls the
 * activity's backToMain, and any other alignment does nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

final class NotificationCenterTitleListener implements TitleAlignmentListener {

    final NotificationCenterActivity activity;

    NotificationCenterTitleListener(NotificationCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAlignmentChanged(TitleAlignment alignment) {
        // A null alignment would throw here, because a switch on an enum reads its ordinal.
        switch (alignment) {
            case LEFT:
                activity.onBackPressed();
                break;
            case RIGHT:
                activity.backToMain();
                break;
            default:
                break;
        }
    }

}
