/*
 * Applies a refresh result: on 0 it stops playback, reloads the message by messageId, rebinds and
 * refreshes; on 404 it releases resources and finishes; any other code goes to dispatchRequest.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class JmessageDetailsRefreshCallback implements TaskCallback {

	final JmessageDetailsActivity activity;

	JmessageDetailsRefreshCallback(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int code, AppException error, Bundle data) {
		if (code == 0) {
			// Any playing audio ends before the message is replaced and rebound.
			this.activity.stopPlayback();
			this.activity.message = JmessageDao.findJmessage(this.activity.messageId);
			JmessageDetailsActivity.bindMessage(this.activity, this.activity.message);
			JmessageDetailsActivity.refreshView(this.activity);
		} else if (code == 404) {
			// On 404, closes with RESULT_OK and, when the message is known, its id and time.
			JmessageDetailsActivity.releaseResources(this.activity);
			Intent intent = new Intent();
			intent.putExtra("com.brinotro.jjg.teacher.flag", true);
			if (this.activity.message != null) {
				intent.putExtra("com.brinotro.jjg.teacher.String", this.activity.message.id);
				intent.putExtra("com.brinotro.jjg.teacher.Int", this.activity.message.createdAt.getTimeInMillis());
			}
			// Result code -1 is RESULT_OK; in this branch the flag is set even when the message is
			// null.
			this.activity.setResult(-1, intent);
			this.activity.finish();
		} else {
			this.activity.dispatchRequest(code, error, -1);
		}
	}
}
