/*
 * Updates the contact-selection screen when a MemberLoadTask ends. On success it saves the
 * selection, shows the candidates and shows the empty hint only when the adapter has no rows.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class MemberLoadResultCallback
	implements TaskCallback
{
	final MemberLoadTask task;

	MemberLoadResultCallback(MemberLoadTask memberloadtask)
	{
		task = memberloadtask;
	}

	@Override
	public final void onComplete(int i, AppException appexception, Bundle bundle)
	{
		task.activity.dismissDialog();
		if (i != 0) {
			// Code 50000 is passed over silently; every other failure goes to dispatchRequest.
			if (i == 50000) {
			} else {
				task.activity.dispatchRequest(i, appexception, -1);
			}
		} else {
			task.activity.saveSelection();
			ContactSelectActivity.showCandidates(task.activity);
			if (task.activity.contactAdapter.getCount() == 0) {
				task.activity.hintText.setVisibility(View.VISIBLE);
			} else {
				task.activity.hintText.setVisibility(View.GONE);
			}
		}
		// Runs for every outcome and reverses what ShowLoadingRunnable set.
		task.activity.progressBar.setVisibility(View.GONE);
		task.activity.clearButton.setVisibility(View.VISIBLE);
	}
}
