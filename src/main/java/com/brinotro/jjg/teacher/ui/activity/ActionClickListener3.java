/*
 * Forwards a click on the view it is attached to into JmessageDetailsActivity.handleActionClick
 * for the owning activity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class ActionClickListener3 implements View.OnClickListener {
    final JmessageDetailsActivity activity;

    ActionClickListener3(JmessageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        JmessageDetailsActivity.handleActionClick(this.activity);
    }
}
