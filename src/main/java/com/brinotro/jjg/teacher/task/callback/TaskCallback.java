package com.brinotro.jjg.teacher.task.callback;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;

/**
 * The result of a task, delivered on the main thread: code 0 and no exception on success,
 * otherwise the AppException's code and the exception. Implementors override one of these names;
 * the runner calls onResult, and each name passes on to the next.
 */
public interface TaskCallback {

	/**
	 * Each default passes on to the next, ending in the empty onDeleteResult. An override that
	 * does not pass on ends the chain there, so only the first overridden name in this order is
	 * reached.
	 */
	default void onResult(int code, AppException e, Bundle data) {
		onComplete(code, e, data);
	}

	default void onComplete(int code, AppException e, Bundle data) {
		onTaskComplete(code, e, data);
	}

	default void onTaskComplete(int code, AppException e, Bundle data) {
		onTaskResult(code, e, data);
	}

	default void onTaskResult(int code, AppException e, Bundle data) {
		onRequestComplete(code, e, data);
	}

	default void onRequestComplete(int code, AppException e, Bundle data) {
		onRequestDone(code, e, data);
	}

	default void onRequestDone(int code, AppException e, Bundle data) {
		onDeleteResult(code, e, data);
	}

	default void onDeleteResult(int code, AppException e, Bundle data) {
	}
}
