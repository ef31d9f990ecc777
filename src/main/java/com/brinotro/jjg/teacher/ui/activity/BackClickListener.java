/*
 * Turns a dialog button press into the edit screen's back action: onClick ignores the dialog and
 * the button index and calls StudentExamEditActivity.onBackPressed.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

/**
 * 后退点击监听器
 */
final class BackClickListener implements DialogInterface.OnClickListener {
    final StudentExamEditActivity activity;

    BackClickListener(StudentExamEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.onBackPressed();
    }
}
