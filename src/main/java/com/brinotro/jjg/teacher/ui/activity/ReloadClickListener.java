/*
 * Click handler that scrolls MainActivity's scrollView to its middle, and does nothing when that
 * view is null.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final MainActivity activity;

    ReloadClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.scrollView != null) {
            this.activity.scrollView.scrollToMiddle();
        }
    }
}
