/*
 * Retry hook for the school notice screen. A reset sends the notice request again through
 * SchoolNotiActivity.sendNotificationRequest, and a dismiss does nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.SearchStateListener;

final class SchoolNotiRetryListener implements SearchStateListener {

    SchoolNotiRetryListener(SchoolNotiActivity outter) {
        this.activity = outter;
    }

    final SchoolNotiActivity activity;

    @Override
    public final void onReset() {
        SchoolNotiActivity.sendNotificationRequest(activity);
    }

    @Override
    public final void onDismiss() {
    }
}
