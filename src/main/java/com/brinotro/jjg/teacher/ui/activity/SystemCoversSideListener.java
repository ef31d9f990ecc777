/*
 * Handles the title bar buttons of the system cover picker. The left side goes back. The right
 * side, when flag is set, returns the selected cover url to the calling screen with RESULT_OK and
 * closes; otherwise it saves the cover through saveCover. Any other alignment does nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

final class SystemCoversSideListener implements TitleAlignmentListener {
    final SystemCoversActivity activity;

    SystemCoversSideListener(SystemCoversActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAlignmentChanged(TitleAlignment side) {
        if (side == TitleAlignment.LEFT) {
            activity.onBackPressed();
        } else if (side == TitleAlignment.RIGHT) {
            // 完成选择
            if (activity.flag) {
                Intent intent = new Intent();
                intent.putExtra("com.brinotro.jjg.teacher.String", activity.selectedUrl);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                SystemCoversActivity.saveCover(activity);
            }
        }
    }
}
