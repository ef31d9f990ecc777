/*
 * Click handler on the security screen. A tap resets the activity's pendingAction to 0 and then
 * calls showProgress(0).
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class SecurityClickListener implements View.OnClickListener {

    SecurityClickListener(SecurityActivity outter) {
        this.activity = outter;
    }

    final SecurityActivity activity;

    @Override
    public final void onClick(View v) {
        activity.pendingAction = 0;
        activity.showProgress(0);
    }
}
