/*
 * Click handler that calls HomeworkPublishActivity.onPanelClosed with true, where
 * PanelToggleClickListener passes false.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class DraftClickListener implements View.OnClickListener {
    final HomeworkPublishActivity activity;

    DraftClickListener(HomeworkPublishActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        activity.onPanelClosed(true);
    }
}
