package com.brinotro.jjg.teacher.task.runner;

import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

/**
 * Starts a task on its own thread and returns the running handle. The other names are the ones
 * callers use for the same thing.
 */
public final class TaskRunner {

	private TaskRunner() {
	}

	/**
	 * Every call starts a new thread; there is no pool or queue. The handle is already running
	 * when it is returned, and interrupting it cancels the task.
	 */
	public static TaskHandle run(BackgroundTask task, TaskCallback callback) {
		TaskHandle handle = new TaskHandle(task, callback);
		handle.start();
		return handle;
	}

	/**
	 * This name and each one below do exactly what run does.
	 */
	public static TaskHandle start(BackgroundTask task, TaskCallback callback) {
		return run(task, callback);
	}

	public static TaskHandle execute(BackgroundTask task, TaskCallback callback) {
		return run(task, callback);
	}

	public static TaskHandle create(BackgroundTask task, TaskCallback callback) {
		return run(task, callback);
	}

	public static TaskHandle createTask(BackgroundTask task, TaskCallback callback) {
		return run(task, callback);
	}

	public static TaskHandle executeRequest(BackgroundTask task, TaskCallback callback) {
		return run(task, callback);
	}

	public static TaskHandle newThread(BackgroundTask task, TaskCallback callback) {
		return run(task, callback);
	}
}
