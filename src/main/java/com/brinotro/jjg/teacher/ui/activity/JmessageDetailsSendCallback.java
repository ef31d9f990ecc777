/*
 * Handles a send result: dismisses the dialog and clears the sending state. On 0 it rebinds,
 * empties the input, refreshes and scrolls to the end; 404 closes the screen, 403 shows
 * no_permission, and other codes go to dispatchRequest.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class JmessageDetailsSendCallback implements TaskCallback {

	final JmessageDetailsActivity activity;

	JmessageDetailsSendCallback(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int code, AppException error, Bundle data) {
		this.activity.dismissDialog();
		// The sending state is cleared under the static JmessageDetailsActivity.lock before any
		// branch, so it is reset for every result code.
		synchronized (JmessageDetailsActivity.lock) {
			JmessageDetailsActivity.clearSending(this.activity);
		}
		if (code == 0) {
			JmessageDetailsActivity.bindMessage(this.activity, this.activity.message);
			this.activity.inputEdit.setText("");
			// The scroll is posted 500 ms out, so it runs after refreshView below has updated the
			// view.
			this.activity.handler.postDelayed(new JmessageDetailsSentScrollRunnable(this), 500L);

			JmessageDetailsActivity.refreshView(this.activity);
		} else if (code == 404) {
			JmessageDetailsActivity.releaseResources(this.activity);
			Intent intent = new Intent();
			intent.putExtra("com.brinotro.jjg.teacher.flag", true);
			intent.putExtra("com.brinotro.jjg.teacher.String", this.activity.message.id);
			intent.putExtra("com.brinotro.jjg.teacher.Int", this.activity.message.createdAt.getTimeInMillis());
			this.activity.setResult(-1, intent);
			this.activity.finish();
		} else if (code == 403) {
			this.activity.toaster.show(R.string.no_permission, Toast.LENGTH_LONG);
		} else {
			this.activity.dispatchRequest(code, error, -1);
		}
	}
}
