/*
 * Publish click handler that does not publish itself but opens HomeworkPublishActivity's SMS type
 * dialog.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class PublishClickListener implements View.OnClickListener {
    final HomeworkPublishActivity activity;

    PublishClickListener(HomeworkPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showSmsTypeDialog();
    }
}
