/*
 * Handles push broadcasts. It shows the notification from the extra unless it equals the last one
 * this receiver showed, then cancels the notification when the ordered broadcast's result extras
 * ask for it. An aborted broadcast is ignored.
 */
package com.brinotro.jjg.teacher.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brinotro.jjg.teacher.entity.PushNotification;
import com.brinotro.jjg.teacher.util.Logger;
import com.brinotro.jjg.teacher.util.PushNotificationManager;

/**
 * 广播接收器
 */
final class PushReceiver extends BroadcastReceiver {
	/**
	 * Duplicates are checked only against the notification shown just before, per receiver
	 * instance, using equals.
	 */
	private PushNotification lastNotification;
	final BackgroundService service;
	
	private PushReceiver(final BackgroundService service) {
		this.service = service;
	}

	PushReceiver(final BackgroundService service, final byte marker) {
		this(service);
	}

	@Override
	public final void onReceive(final Context context,
			final Intent intent) {
		Logger.debugMessage("PushReceiver: received");
		if (PushNotificationManager.PUSH_ACTION.equals(intent.getAction())) {
			// Returns when an earlier receiver in the ordered broadcast aborted it.
			if (getAbortBroadcast()) {
				return;
			}
			final PushNotification pushNotification = (PushNotification) intent
					.getSerializableExtra(PushNotificationManager.PUSH_EXTRA);
			if (!pushNotification.equals(lastNotification)) {
				PushNotificationManager.showPushNotification(pushNotification);
				lastNotification = pushNotification;
			}
			// Passing true returns an empty bundle when there are no result extras, so the flag
			// lookup defaults to false.
			final Bundle bundle = getResultExtras(true);
			if (bundle.getBoolean(PushNotificationManager.PUSH_CANCEL_EXTRA,
					false)) {
				PushNotificationManager.cancelNotification();
			}
		}
	}
}
