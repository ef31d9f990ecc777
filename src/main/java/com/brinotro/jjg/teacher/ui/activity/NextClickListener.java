package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * Submits the password change only when both passwords pass the check.
 */
final class NextClickListener implements View.OnClickListener {

    final GuideFirstSignInActivity activity;

    NextClickListener(GuideFirstSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (GuideFirstSignInActivity.checkPasswords(activity)) {
            GuideFirstSignInActivity.submitPasswordChange(activity);
        }
    }

}
