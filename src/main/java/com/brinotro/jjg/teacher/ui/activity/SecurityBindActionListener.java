/*
 * Runs the main bind action once validateInput passes. Type 1 binds an email; any other type is
 * the phone flow, which requests an SMS code first and calls bindPhone only once smsSent is true.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class SecurityBindActionListener implements View.OnClickListener {
    final SecurityBindActivity activity;

    SecurityBindActionListener(final SecurityBindActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public final void onClick(final View v) {
        if (activity.validateInput()) {
            if (activity.type == 1) {
                activity.bindEmail();
            } else {
                if (activity.smsSent) {
                    activity.bindPhone();
                } else {
                    activity.requestSmsCode();
                }
            }
        }
    }
}
