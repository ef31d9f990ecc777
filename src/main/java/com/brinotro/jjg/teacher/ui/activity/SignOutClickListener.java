/*
 * Marks the guide as entered, hides its popup, calls MainActivity.finishFirstTime and then shows
 * the hand guide.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class SignOutClickListener implements View.OnClickListener {
    final MainActivity activity;

    SignOutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        this.activity.guideEntered = true;
        this.activity.guidePopup.hide();
        MainActivity.finishFirstTime();
        this.activity.showHandGuide();
    }
}
