/*
 * Flips the back button between GONE and VISIBLE and flips optionsShown, then lets the activity
 * react through onOptionsToggled.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class ToggleVisibilityClickListener implements View.OnClickListener {
    final JmessageDetailsActivity activity;

    ToggleVisibilityClickListener(JmessageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any state other than GONE, including INVISIBLE, counts as shown and becomes GONE.
        if (this.activity.backButton.getVisibility() == View.GONE) {
            this.activity.backButton.setVisibility(View.VISIBLE);
        } else {
            this.activity.backButton.setVisibility(View.GONE);
        }
        this.activity.optionsShown = Boolean.valueOf(!this.activity.optionsShown.booleanValue());
        JmessageDetailsActivity.onOptionsToggled(this.activity);
    }
}
