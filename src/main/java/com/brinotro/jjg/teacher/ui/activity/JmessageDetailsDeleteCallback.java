/*
 * Handles a task result on the message details screen: dismisses the dialog, then on code 0 reruns
 * onGroupLoaded and rebinds the message, on 404 closes the screen, and passes other codes to
 * dispatchRequest.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class JmessageDetailsDeleteCallback implements TaskCallback {

	final JmessageDetailsActivity activity;

	JmessageDetailsDeleteCallback(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int code, AppException error, Bundle data) {
		this.activity.dismissDialog();
		if (code == 0) {
			this.activity.onGroupLoaded();
			JmessageDetailsActivity.bindMessage(this.activity, this.activity.message);
		} else if (code == 404) {
			// On 404 it releases resources, returns result -1 with the flag and, when the message
			// is known, its id and creation millis, then shows message_deleted and finishes.
			JmessageDetailsActivity.releaseResources(this.activity);
			Intent intent = new Intent();
			intent.putExtra("com.brinotro.jjg.teacher.flag", true);
			if (this.activity.message != null) {
				intent.putExtra("com.brinotro.jjg.teacher.String", this.activity.message.id);
				intent.putExtra("com.brinotro.jjg.teacher.Int", this.activity.message.createdAt.getTimeInMillis());
			}
			this.activity.setResult(-1, intent);
			this.activity.showToast(R.string.message_deleted, Toast.LENGTH_LONG);
			this.activity.finish();
		} else {
			this.activity.dispatchRequest(code, error, -1);
		}
	}
}
