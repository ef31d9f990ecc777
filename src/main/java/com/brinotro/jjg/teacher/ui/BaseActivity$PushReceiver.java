/*
 * Receives push broadcasts for a base activity. When the activity is running and accepts the
 * notification, it sets the ordered broadcast's result extras so the notification gets cancelled.
 */
package com.brinotro.jjg.teacher.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brinotro.jjg.teacher.entity.PushNotification;
import com.brinotro.jjg.teacher.util.PushNotificationManager;

public class BaseActivity$PushReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    public BaseActivity$PushReceiver(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // Only push-action intents are handled, and only while the broadcast is not aborted and
        // the activity is running; anything else passes through untouched.
        if (PushNotificationManager.PUSH_ACTION.equals(intent.getAction()) && !getAbortBroadcast() && this.activity.isRunning()) {
            PushNotification pushNotification = (PushNotification) intent.getSerializableExtra(PushNotificationManager.PUSH_EXTRA);
            if (pushNotification != null && this.activity.onPushReceived(pushNotification)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean(PushNotificationManager.PUSH_CANCEL_EXTRA, true);
                setResultExtras(bundle);
            }
        }
    }
}
