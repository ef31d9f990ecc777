/*
 * Requests a new SMS code on click, but only after validatePhone accepts the number. It does not
 * check smsSent, unlike the main action button.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class SecurityBindToggleListener implements View.OnClickListener {
    final SecurityBindActivity activity;

    SecurityBindToggleListener(final SecurityBindActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public final void onClick(final View v) {
        if (activity.validatePhone()) {
            activity.requestSmsCode();
        }
    }
}
