/*
 * Click handler that sets pendingAction to 1 and then calls showProgress(0); while pendingAction
 * stays 1, a successful SecurityResultCallback takes the mode-1 branch.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class ResetModeClickListener implements View.OnClickListener {
    final SecurityActivity activity;

    ResetModeClickListener(SecurityActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        activity.pendingAction = 1;
        activity.showProgress(0);
    }
}
