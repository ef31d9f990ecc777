/*
 * Routes message 1 from the bind screen's handler to tickCountdown, so each such message advances
 * the SMS resend countdown once. Other messages get the default Handler behaviour.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Handler;
import android.os.Message;

final class SecurityBindHandler extends Handler {
    final SecurityBindActivity activity;

    SecurityBindHandler(final SecurityBindActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (msg.what == 1) {
            activity.tickCountdown();
        } else {
            super.handleMessage(msg);
        }
    }
}
