package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * Switches the security screen to mode 1 on click.
 */
final class FirstModeClickListener implements View.OnClickListener {
    final SecurityActivity activity;

    FirstModeClickListener(SecurityActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        SecurityActivity.switchMode(activity, 1);
    }
}
