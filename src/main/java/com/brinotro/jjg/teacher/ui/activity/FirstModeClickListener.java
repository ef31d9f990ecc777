package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * Opens the bind screen for an e-mail address (type 1) on click.
 */
final class FirstModeClickListener implements View.OnClickListener {
    final SecurityActivity activity;

    FirstModeClickListener(SecurityActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        SecurityActivity.startBind(activity, 1);
    }
}
