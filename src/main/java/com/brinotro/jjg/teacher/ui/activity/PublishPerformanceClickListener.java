/*
 * Click handler that opens the SMS-type choice dialog of the performance-publishing screen; the
 * clicked view itself is not used.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class PublishPerformanceClickListener implements View.OnClickListener {
    final PublishPerformanceActivity activity;

    PublishPerformanceClickListener(PublishPerformanceActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        PublishPerformanceActivity.showSmsTypeDialog(this.activity);
    }
}
