/*
 * Declares the screen operations that dialogs and tasks call: starting activities, toasts,
 * progress dialogs, task registration and context lookup. UiHelper implements it for an activity
 * or a fragment.
 */
package com.brinotro.jjg.teacher.ui;

import android.content.Context;
import android.content.Intent;

import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.media.FlaggedThread;

public interface UiController {
	public boolean isRunning();

	public void startActivity2(Intent intent, boolean isNewTask);

	public void finish();

	public void showToast(int resId, int duration);

	public void showProgress(int dialogId, FlaggedThread task,
			boolean cancelable);

	public Context getContext();

	public void addThread(TaskHandle t);

	public void dismissDialog();

}
