package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * Switches the security screen to mode 2 on click.
 */
final class SecondModeClickListener implements View.OnClickListener {
    final SecurityActivity activity;

    SecondModeClickListener(SecurityActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        SecurityActivity.switchMode(activity, 2);
    }
}
