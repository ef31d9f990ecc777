package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * Opens the bind screen for a mobile number (type 2) on click.
 */
final class SecondModeClickListener implements View.OnClickListener {
    final SecurityActivity activity;

    SecondModeClickListener(SecurityActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        SecurityActivity.startBind(activity, 2);
    }
}
