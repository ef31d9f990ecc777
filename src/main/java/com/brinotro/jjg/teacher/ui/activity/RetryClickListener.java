/*
 * Click handler that scrolls MainActivity's scrollView to its middle, skipping the call when that
 * view is null.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final MainActivity activity;

    RetryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.scrollView != null) {
            this.activity.scrollView.scrollToMiddle();
        }
    }
}
