/*
 * On click, scrolls the activity's scroll view back to its middle, and skips the call while that
 * view is null.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class MainGuardedClickListener implements View.OnClickListener {

    final MainActivity activity;


    MainGuardedClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.scrollView != null) {
            activity.scrollView.scrollToMiddle();
        }
    }
}
