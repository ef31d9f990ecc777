/*
 * Turns upload progress broadcasts from the upload task into publish state 5 for the message being
 * published, passing the count read from the extra, or 0 when the extra is absent. PublishThread
 * registers one instance per upload.
 */
package com.brinotro.jjg.teacher.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinotro.jjg.teacher.task.BackgroundTask;

/**
 * 动态发布状态监听
 */
final class PublishStateReceiver extends BroadcastReceiver {
	final PublishThread owner;
	
	private PublishStateReceiver(final PublishThread owner) {
		this.owner = owner;
	}

	PublishStateReceiver(final PublishThread owner, final byte marker) {
		this(owner);
	}

	@Override
	public final void onReceive(final Context context,
			final Intent intent) {
		if (intent.getAction().equals(BackgroundTask.PUBLISH_STATE_ACTION)) {
			final int publishSum = intent.getIntExtra(
					BackgroundTask.PUBLISH_STATE_EXTRA,
					0);
			// BackgroundService.currentId is read when the broadcast arrives, so a late progress
			// broadcast can carry null.
			PublishThread.broadcastState(5,
					BackgroundService.currentId, publishSum);
		}
	}
}
