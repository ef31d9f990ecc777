package com.brinotro.jjg.teacher.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brinotro.jjg.teacher.util.PushNotificationManager;
import com.brinotro.push.PushClient;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Runs while an account is signed in: publishes the drafts in publishQueue on a PublishThread,
 * polls push, and shows the pushes no open screen handled. Every start (type 2 after a new draft,
 * type 15 to sync) makes sure push runs and wakes the publish thread.
 */
public final class BackgroundService extends Service {

	public static final String PUBLISH_STATE_ACTION = "com.brinotro.jjg.teacher.services.publish_state";

	public static final String EXTRA_ID = "com.brinotro.jjg.teacher.services.publish_id";

	public static final String EXTRA_STATE = "com.brinotro.jjg.teacher.services.publish_state";

	public static final String EXTRA_RETRY = "com.brinotro.jjg.teacher.services.publish_retry";

	/**
	 * Shared with every thread that adds drafts. The queue object is also the monitor the publish
	 * thread waits on, so notifyAll must hold its lock.
	 */
	public static final Queue publishQueue = new LinkedList();

	/**
	 * Written and read from different threads without a lock, hence volatile.
	 */
	public static volatile String currentId;

	public static volatile String latestMessageId;

	private PublishThread publishThread;

	private PushReceiver pushReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		pushReceiver = new PushReceiver(this, (byte) 0);
		registerReceiver(pushReceiver, PushNotificationManager.createIntentFilter(0));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PushNotificationManager.registerPushCallback();
		// A missing or finished publish thread is replaced. A live one is only woken to look at
		// the queue again, so repeated starts never run two.
		if (publishThread == null || !publishThread.isAlive()) {
			publishThread = new PublishThread((byte) 0);
			publishThread.start();
		} else {
			synchronized (publishQueue) {
				publishQueue.notifyAll();
			}
		}
		// START_STICKY has the system recreate the service after it is killed, possibly with a
		// null intent; this method never reads the intent.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(pushReceiver);
		if (publishThread != null) {
			publishThread.interrupt();
			// Cleared so that a later start creates a fresh thread.
			publishThread = null;
		}
		PushClient.getInstance().stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
