/*
 * Dialog button handler that runs HomeworkPublishActivity's back-press handling whichever button
 * was pressed, since whichButton is ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

/**
 * Dialog click listener that delegates to activity.onBackPressed().
 */
final class BackPressDialogListener implements DialogInterface.OnClickListener {

    final HomeworkPublishActivity activity;

    BackPressDialogListener(HomeworkPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        activity.onBackPressed();
    }
}
