/*
 * Routes title bar taps in the first sign-in guide: the left side acts as back, and the right side
 * advances according to activity.step.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

final class GuideTopBarListener implements TitleAlignmentListener {

    final GuideFirstSignInActivity activity;

    GuideTopBarListener(GuideFirstSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAlignmentChanged(TitleAlignment alignment) {
        switch (alignment) {
        case LEFT:
            activity.onBackPressed();
            break;
        case RIGHT:
            // Step 0 simply moves on, while step 1 submits the profile only after checkProfileName
            // passes. Any other step, or any other alignment, ignores the tap.
            switch (activity.step) {
            case 0:
                activity.goNextStep();
                break;
            case 1:
                if (GuideFirstSignInActivity.checkProfileName(activity)) {
                    GuideFirstSignInActivity.submitProfile(activity);
                }
                break;
            }
            break;
        }
    }

}
