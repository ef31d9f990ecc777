package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

/**
 * Once the post is deleted the screen closes with RESULT_OK (-1), the flag and the post's id and
 * time, so the timeline drops the post. It keeps the post it deletes, since a refresh that runs
 * first leaves the screen's post null.
 */
final class JmessageDetailsDeleteMessageCallback implements TaskCallback {
	/**
	 * The activity is kept to close its dialog, set its result and finish it; a result that
	 * arrives after the screen is gone still calls into it.
	 */
	final JmessageDetailsActivity activity;
	final Jmessage message;

	JmessageDetailsDeleteMessageCallback(JmessageDetailsActivity activity) {
		this.activity = activity;
		// Captured when the callback is built, before the task runs.
		this.message = activity.message;
	}

	@Override
	public final void onResult(int code, AppException error, Bundle data) {
		// The progress dialog closes on every outcome.
		this.activity.dismissDialog();
		if (code == 0) {
			JmessageDetailsActivity.releaseResources(this.activity);
			Intent intent = new Intent();
			intent.putExtra("com.brinotro.jjg.teacher.flag", true);
			intent.putExtra("com.brinotro.jjg.teacher.String", this.message.id);
			// A long of epoch milliseconds, despite the key's name.
			intent.putExtra("com.brinotro.jjg.teacher.Int", this.message.createdAt.getTimeInMillis());
			this.activity.setResult(-1, intent);
			this.activity.finish();
		} else {
			// Any other code goes to the activity's common handling, and the screen stays open.
			this.activity.dispatchRequest(code, error, -1);
		}
	}
}
