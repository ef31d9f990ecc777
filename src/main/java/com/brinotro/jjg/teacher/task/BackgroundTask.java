/*
 * Base for work run either on its own TaskHandle thread or inline through send. execute calls
 * seven empty hooks in a fixed order, so a subclass overrides only the hooks it uses. cancel sets
 * the flags, and long work polls checkCancelled to stop with an InternalException. The flags are
 * volatile because another thread cancels while the worker reads them, and resetForRun clears them
 * before each run.
 */
package com.brinotro.jjg.teacher.task;

import android.content.Intent;
import android.os.Bundle;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.exception.InternalException;
import com.brinotro.jjg.teacher.http.ApiClient;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;

/**
 * Work run by a TaskHandle on its own thread. A subclass overrides one of the work hooks; execute
 * calls them all in turn, and the ones not overridden do nothing. A task object may be run again.
 */
public abstract class BackgroundTask {

	public static final String PUBLISH_STATE_ACTION = "com.brinotro.jjg.teacher.task.publish_state";

	public static final String PUBLISH_STATE_EXTRA = "com.brinotro.jjg.teacher.task.publish_state.percent";

	private volatile boolean cancelled;

	private volatile boolean cancelRequested;

	private volatile boolean done;

	public static TaskHandle run(BackgroundTask task, TaskCallback callback) {
		return TaskRunner.run(task, callback);
	}

	public void execute(Bundle bundle) throws Exception {
		// The order is fixed, from doInBackground to load, and an exception from any hook skips
		// the hooks after it.
		doInBackground(bundle);
		run(bundle);
		loadInBackground(bundle);
		onRun(bundle);
		runTask(bundle);
		loadData(bundle);
		load(bundle);
	}

	public void doInBackground(Bundle bundle) throws Exception {
	}

	public void run(Bundle bundle) throws Exception {
	}

	public void loadInBackground(Bundle bundle) throws Exception {
	}

	public void onRun(Bundle bundle) throws Exception {
	}

	public void runTask(Bundle bundle) throws Exception {
	}

	public void loadData(Bundle bundle) throws Exception {
	}

	public void load(Bundle bundle) throws Exception {
	}

	/**
	 * Runs the task on the caller's thread, as another task or the publish thread does.
	 */
	public final void send(Bundle bundle) {
		try {
			execute(bundle);
		} catch (AppException e) {
			throw e;
		} catch (InterruptedException e) {
			throw new InternalException(e);
		} catch (Exception e) {
			// Any other exception is turned into an AppException, with the cancel flag passed
			// along.
			throw ApiClient.toApiException(isCancelled(), e);
		} finally {
			// Set in finally, so isDone is true after a failure as well.
			done = true;
		}
	}

	public final void uploadFile(Bundle bundle) {
		send(bundle);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public final boolean isDone() {
		return done;
	}

	public final void setDone() {
		done = true;
	}

	public final void resetForRun() {
		cancelled = false;
		cancelRequested = false;
		done = false;
	}

	public void cancel() {
		// Only the first call runs onCancel, cancelTask and release, so a second cancel does
		// nothing.
		if (!cancelRequested) {
			cancelRequested = true;
			cancelled = true;
			onCancel();
			cancelTask();
			release();
		}
	}

	public void onCancel() {
		cancelled = true;
	}

	public void cancelTask() {
		cancelled = true;
	}

	public void release() {
		cancelled = true;
	}

	protected final void checkCancelled() {
		// A cancel or an interrupt of the running thread stops the task, and TaskHandle.interrupt
		// does both.
		if (cancelled || Thread.currentThread().isInterrupted()) {
			throw new InternalException();
		}
	}

	protected final void throwIfCancelled() {
		checkCancelled();
	}

	protected void onRequestDone() {
	}

	protected void waitForDownload() {
	}

	public void reportProgress(int percent) {
		// Broadcast on the app context, so any receiver registered for PUBLISH_STATE_ACTION gets
		// the percent.
		JJGApp.appContext.sendBroadcast(new Intent(PUBLISH_STATE_ACTION).putExtra(PUBLISH_STATE_EXTRA, percent));
	}
}
