/*
 * Dialog click listener whose onClick does nothing: neither the dialog nor the edit screen is
 * touched.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

/**
 * 空操作点击监听器
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {
    final StudentExamEditActivity activity;

    NoOpClickListener(StudentExamEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
