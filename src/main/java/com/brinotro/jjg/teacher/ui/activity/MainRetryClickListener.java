/*
 * Click listener whose only effect is scrolling the activity's scroll view back to its middle
 * position.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class MainRetryClickListener implements View.OnClickListener {

    final MainActivity activity;


    MainRetryClickListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.scrollView.scrollToMiddle();
    }
}
