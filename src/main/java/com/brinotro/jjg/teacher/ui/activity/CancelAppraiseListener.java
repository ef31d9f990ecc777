/*
 * Dialog button handler that finishes the appraise screen with result code 0, which equals
 * Activity.RESULT_CANCELED, whichever button index is passed.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class CancelAppraiseListener implements DialogInterface.OnClickListener {

    final HomeworkAppraiseActivity activity;

    CancelAppraiseListener(HomeworkAppraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.setResult(0);
        activity.finish();
    }

}
