/*
 * Broadcast receiver for push notifications while the main activity runs. For a push action that
 * has not been aborted, it reads the notification extra, resets the activity's cache and sets a
 * cancel flag in the result extras. The byte constructor only routes to the private constructor.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brinotro.jjg.teacher.entity.PushNotification;
import com.brinotro.jjg.teacher.util.Logger;
import com.brinotro.jjg.teacher.util.PushNotificationManager;

final class MainPushReceiver extends BroadcastReceiver {

    final MainActivity activity;


    private MainPushReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    MainPushReceiver(MainActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.debugMessage("PushReceiver: received");
        // Other actions reaching this receiver are logged and otherwise ignored.
        if(PushNotificationManager.PUSH_ACTION.equals(intent.getAction()))
        {
            // getAbortBroadcast is true when an earlier ordered receiver aborted the broadcast;
            // then, or when the activity is not running, nothing more is done.
            boolean flag = getAbortBroadcast();
            if(!flag && activity.isRunning())
            {
                PushNotification pushnotification = (PushNotification)intent.getSerializableExtra(PushNotificationManager.PUSH_EXTRA);
                if(pushnotification != null)
                {
                    activity.resetCache();
                    // tell later receivers that the notification has been handled here
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(PushNotificationManager.PUSH_CANCEL_EXTRA, true);
                    setResultExtras(bundle);
                }
            }
        }
    }
}
