package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * Submits step 2 only when the activity's check allows it.
 */
final class NextClickListener implements View.OnClickListener {

    final GuideFirstSignInActivity activity;

    NextClickListener(GuideFirstSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (GuideFirstSignInActivity.canSubmitStep2(activity)) {
            GuideFirstSignInActivity.submitStep2(activity);
        }
    }

}
