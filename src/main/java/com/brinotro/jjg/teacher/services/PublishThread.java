/*
 * Worker that drains BackgroundService.publishQueue, uploading each queued draft message with
 * DraftUploadTask and broadcasting numbered states: 1 when an upload begins, 2 after it returns, 3
 * for retry or stop, 4 when the draft is dropped and 5 for progress. An empty queue is refilled
 * from JmessageDao.listSelfItemMessages. If it is still empty, or the device is offline, or a
 * cancel is pending, the thread waits on the queue until something notifies it. interrupt() sets
 * cancelRequested and cancels the running task, and checkInterrupted turns that flag into an
 * InterruptedException between steps. Each failure is sorted by exception type and code into
 * retry, drop, pause or stop.
 */
package com.brinotro.jjg.teacher.services;

import android.content.Intent;
import android.content.IntentFilter;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.dao.CombinStore;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.exception.HttpException;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.media.FlaggedThread;
import com.brinotro.jjg.teacher.request.DraftUploadTask;
import com.brinotro.jjg.teacher.util.BroadcastActions;
import com.brinotro.jjg.teacher.util.DataUtils;
import com.brinotro.jjg.teacher.util.ErrorReporter;
import com.brinotro.jjg.teacher.util.Logger;
import com.brinotro.jjg.teacher.util.NetworkUtil;
import com.brinotro.jjg.teacher.util.PushNotificationManager;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * 发布动态线程
 */
final class PublishThread extends FlaggedThread {

	/**
	 * Maps a message id to how many generic AppException failures it has had. It is static, so
	 * every thread instance shares it, and the entry is removed on success or when the draft is
	 * dropped.
	 */
	private static Map retryCounts = new HashMap();

	private PublishStateReceiver receiver;

	/**
	 * Holds the running upload so interrupt() can cancel it. It is null between uploads.
	 */
	private DraftUploadTask protocol = null;
	private boolean cancelRequested = false;
	/**
	 * Set to false only while waiting on the queue, so an interrupt that wakes a wait does not
	 * show notification 4.
	 */
	private boolean interrupted = false;

	private PublishThread() {
	}

	PublishThread(final byte marker) {
		this();
	}

	/**
	 * retryParam is -1 for every state except 5, where it carries the progress count.
	 */
	static void broadcastState(final int publishState,
			final String contentId, final int retryParam) {
		Intent publishStateIntent = new Intent(
				BackgroundService.PUBLISH_STATE_ACTION);
		publishStateIntent
				.putExtra(BackgroundService.EXTRA_ID, contentId);
		publishStateIntent.putExtra(BackgroundService.EXTRA_STATE,
				publishState);
		publishStateIntent
				.putExtra(BackgroundService.EXTRA_RETRY, retryParam);
		JJGApp.appContext.sendBroadcast(publishStateIntent);
	}

	@Override
	public final synchronized void start() {
		// Clears a cancel made before start so that it does not send the first pass straight into
		// a wait.
		cancelRequested = false;
		super.start();
	}

	private static void notifyRetry(final Jmessage dynamic) {
		broadcastState(3, (dynamic != null ? dynamic.id
				: ""), -1);
	}

	/**
	 * Broadcasts state 4 and the combined id built from the creation time in milliseconds and the
	 * id. It then deletes the message row and its group entry in one transaction.
	 */
	private static void finishPublish(final Jmessage dynamic) {
		if (dynamic != null) {
			broadcastState(4, dynamic.id, -1);
			final String combinId = DataUtils.buildCombinId(
					dynamic.createdAt.getTimeInMillis(), dynamic.id);
			// 向指定分组批量移除当前动态
			final Intent action = new Intent(BroadcastActions.DELETED_DRAFT_MSG);
			action.putExtra(BroadcastActions.DELETED_MSG_COMBIN_ID,
					combinId);
			JJGApp.appContext.sendBroadcast(action);
			
			try {
				// endTransaction in the finally block rolls back unless setTransactionSuccessful
				// was reached, so the two deletes succeed or fail together.
				JJGApp.database.beginTransaction();				
				JmessageDao.deleteJmessage(dynamic.id);
				CombinStore.forGroup(dynamic.groupNum).remove(combinId);
				JJGApp.database.setTransactionSuccessful();
			} finally {
				JJGApp.database.endTransaction();
			}
		}
	}

	@Override
	public final void run() {
		// Tracks repeats of the same id. The first sighting sets sameCounts to 0 and each later
		// consecutive poll adds one. The 30th repeat throws FileNotFoundException, which drops the
		// draft.
		String lastPublished = "xxxx";
		int sameCounts = 0;
			while (true) {
				if (isInterruptRequested()) {
					broadcastState(3, null, -1);
					break;
				}
				// Cleared on every pass, so progress broadcasts between uploads carry no id.
				BackgroundService.currentId = null;
				Jmessage currentDynamic = null;
				try {
					// 从Queue里获取一个任务
					Jmessage dynamic = null;
					// Refill, check and poll all run under the queue monitor, which wait()
					// requires.
					synchronized (BackgroundService.publishQueue) {
						if (BackgroundService.publishQueue.size() == 0) {
							List draftList = JmessageDao
									.listSelfItemMessages();
							if (null != draftList && draftList.size() > 0) {
								BackgroundService.publishQueue.addAll(draftList);
							}
						}

						if (cancelRequested || BackgroundService.publishQueue.size() == 0
								|| !NetworkUtil.isOnline()) {
							interrupted = false;
							// The queue is cleared before waiting, so after waking it is reloaded
							// from the database instead of reusing stale items.
							BackgroundService.publishQueue.clear();
							BackgroundService.publishQueue.wait();
							cancelRequested = false;
							interrupted = true;
							continue;
						}

						dynamic = (Jmessage) BackgroundService.publishQueue
								.poll();
					}

					if (null != dynamic) {
						currentDynamic = dynamic;
						// Skips messages whose row was deleted after they were queued.
						if (JmessageDao.findJmessage(dynamic.id) == null) {
							continue;
						}
						broadcastState(1, dynamic.id, -1);
						Logger.debugMessage("------ publishManager note is "
								+ dynamic.text);

						if (lastPublished.equals(dynamic.id)) {
							sameCounts++;
							if (sameCounts >= 30)
								throw new FileNotFoundException();
						} else {
							lastPublished = new String(dynamic.id);
							sameCounts = 0;
						}

						BackgroundService.currentId = dynamic.id;
						PushNotificationManager.showStatusNotification(1);
						// Checking between registration, the sleep and the send lets a cancel stop
						// the upload before its next step.
						checkInterrupted();
						final DraftUploadTask task = new DraftUploadTask(dynamic);
						protocol = task;
						// A fresh receiver is registered for each upload. If an exception skips
						// the unregister below, the finally block unregisters it.
						receiver = new PublishStateReceiver(this, (byte) 0);
						JJGApp.appContext.registerReceiver(receiver,
								new IntentFilter(BackgroundTask.PUBLISH_STATE_ACTION));
						checkInterrupted();
						Thread.sleep(1000);
						checkInterrupted();
						task.send(null);
						checkInterrupted();
						PushNotificationManager.showStatusNotification(2);
						broadcastState(2, dynamic.id, -1);
						// A successful upload resets the failure count for this id.
						retryCounts.remove(dynamic.id);
						checkInterrupted();
						JJGApp.appContext.unregisterReceiver(receiver);
						receiver = null;
						protocol = null;
					}
				} catch (InterruptedException e) {
					Logger.debugMessage("------ publishManager interrupted ------");
					// interrupted is true when checkInterrupted threw, or when the cancel arrived
					// after the wait ended.
					if (interrupted) {
						PushNotificationManager.showStatusNotification(4);
					}
					notifyRetry(currentDynamic);
				} catch (java.io.FileNotFoundException e) {
					if (null != currentDynamic) {
						retryCounts.remove(currentDynamic.id);
						finishPublish(currentDynamic);
					}
					PushNotificationManager.showStatusNotification(3);
				} catch (HttpException e) {
					Logger.debugMessage("------ network error ----");
					// Codes 400, 403 and 413 drop the draft and report it. Code 401 ends the
					// thread and skips the currentId reset after the loop. Any other code retries
					// after a 30 second pause.
					switch (e.getCode()) {
					case 400:
					case 403:
					case 413: {
						final String messageId = currentDynamic.id;
						PushNotificationManager.showStatusNotification(3);
						retryCounts.remove(messageId);
						finishPublish(currentDynamic);
						ErrorReporter.reportMessage("[UM_WARN]: ",
								"Publishing failed : " + e.getCode());
						break;
					}
					case 401:
						PushNotificationManager.showStatusNotification(4);
						if (receiver != null) {
							JJGApp.appContext.unregisterReceiver(receiver);
							receiver = null;
						}
						return;
					default:
						PushNotificationManager.showStatusNotification(4);
						notifyRetry(currentDynamic);
						try {
							// An interrupt during the pause is swallowed, and the next pass checks
							// isInterruptRequested.
							Thread.sleep(30 * 1000);
						} catch (InterruptedException e2) {
						}
					break;
					}

				} catch (AppException e) {
					// Codes 10003 and 50000 retry and 20004 drops the draft. Code 70000 retries
					// and pauses 30 seconds, and then its break leaves the while loop, so the
					// thread ends.
					if (e.getCode() == 10003) {
						Logger.debugMessage("------ publish timeout ----");
						// send retry intent
						PushNotificationManager.showStatusNotification(4);
						notifyRetry(currentDynamic);
					} else if (e.getCode() == 50000) {
						Logger.debugMessage("------ publish aborted ----");
						// send retry intent
						PushNotificationManager.showStatusNotification(4);
						notifyRetry(currentDynamic);
					} else if (e.getCode() == 20004) {
						PushNotificationManager.showStatusNotification(3);
						finishPublish(currentDynamic);
					} else if (e.getCode() == 70000) {
						PushNotificationManager
								.showStatusNotification(4);
						notifyRetry(currentDynamic);
						try {
							Thread.sleep(30 * 1000);
						} catch (InterruptedException e2) {
						}
						break;
					} else {
						Logger.debugMessage("------ publish failed ----");
						e.printStackTrace();
						PushNotificationManager
								.showStatusNotification(3);
						if (null != currentDynamic) {
							// Example: the first failure stores 1, and the second and third raise
							// it to 2 and 3, each broadcasting a retry. The fourth sees 3 and
							// drops the draft.
							final Integer retryCount = (Integer) retryCounts.get(currentDynamic.id);
							if (null == retryCount) {
								notifyRetry(currentDynamic);
								retryCounts.put(currentDynamic.id, 1);
							} else if (retryCount >= 3) {
								finishPublish(currentDynamic);
								retryCounts.remove(currentDynamic.id);
							} else {
								notifyRetry(currentDynamic);
								retryCounts.put(currentDynamic.id, retryCount + 1);
							}
						}
					}
				} catch (Exception e1) {
					PushNotificationManager
							.showStatusNotification(3);
					e1.printStackTrace();
					break;
				} finally {
					if (null != receiver) {
						JJGApp.appContext.unregisterReceiver(receiver);
						receiver = null;
					}
				}
			}

			// Reached only when the loop exits through a break.
			BackgroundService.currentId = null;
	}

	@Override
	public final void interrupt() {
		if (!cancelRequested) {
			cancelRequested = true;
		}
		// Cancels the running upload once and clears protocol, so a second interrupt does not
		// cancel it again.
		if (null != protocol && !protocol.isCancelled()) {
			Logger.debugMessage("protocol canceling");
			protocol.cancel();
			protocol = null;
		}
		super.interrupt();
	}

	/**
	 * Also sets interrupted so that the handler shows notification 4.
	 */
	private void checkInterrupted() throws InterruptedException {
		if (cancelRequested) {
			interrupted = true;
			throw new InterruptedException();
		}
	}
}
