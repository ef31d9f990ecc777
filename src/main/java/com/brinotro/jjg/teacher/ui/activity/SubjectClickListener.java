/*
 * Click handler that delegates straight to HomeworkPublishActivity.chooseImage, with no checks or
 * state of its own.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class SubjectClickListener implements View.OnClickListener {
    final HomeworkPublishActivity activity;

    SubjectClickListener(HomeworkPublishActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        activity.chooseImage();
    }
}
