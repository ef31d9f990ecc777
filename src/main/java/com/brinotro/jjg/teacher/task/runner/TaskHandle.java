/*
 * Runs one BackgroundTask on this thread and posts its outcome to the callback on the main looper.
 * Every failure becomes an AppException whose code reaches the callback.
 */
package com.brinotro.jjg.teacher.task.runner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.exception.InternalException;
import com.brinotro.jjg.teacher.http.ApiClient;
import com.brinotro.jjg.teacher.media.FlaggedThread;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

/**
 * The thread a task runs on. Its outcome goes to the callback on the main thread; interrupting the
 * handle cancels the task.
 */
public class TaskHandle extends FlaggedThread {

	private final BackgroundTask task;

	private final TaskCallback callback;

	TaskHandle(BackgroundTask task, TaskCallback callback) {
		this.task = task;
		this.callback = callback;
		task.resetForRun();
	}

	@Override
	public void run() {
		final Bundle bundle = new Bundle();
		AppException error = null;
		try {
			task.execute(bundle);
		} catch (AppException e) {
			error = e;
		} catch (InterruptedException e) {
			error = new InternalException(e);
		} catch (OutOfMemoryError e) {
			// Out-of-memory becomes code 70000 instead of ending the thread, so the callback still
			// hears of it.
			error = new AppException(70000, e);
		} catch (Exception e) {
			error = ApiClient.toApiException(task.isCancelled(), e);
		}
		task.setDone();
		if (callback != null) {
			final AppException e = error;
			// Success reports code 0, and a failure reports its exception's code.
			final int code = e == null ? 0 : e.getCode();
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onResult(code, e, bundle);
				}
			});
		}
	}

	@Override
	public synchronized void interrupt() {
		// The task is cancelled before the thread is interrupted, so checkCancelled sees the flag
		// even if the interrupt status gets cleared.
		task.cancel();
		super.interrupt();
	}
}
