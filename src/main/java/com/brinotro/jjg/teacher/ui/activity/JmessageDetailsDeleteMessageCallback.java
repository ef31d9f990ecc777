package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

/**
 * Once the post is deleted the screen closes with RESULT_OK (-1), the flag and the post's id and
 * time, so the timeline drops the post.
 */
final class JmessageDetailsDeleteMessageCallback implements TaskCallback {
	final JmessageDetailsActivity activity;

	JmessageDetailsDeleteMessageCallback(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int code, AppException error, Bundle data) {
		this.activity.dismissDialog();
		if (code == 0) {
			JmessageDetailsActivity.releaseResources(this.activity);
			Intent intent = new Intent();
			intent.putExtra("com.brinotro.jjg.teacher.flag", true);
			intent.putExtra("com.brinotro.jjg.teacher.String", this.activity.message.id);
			intent.putExtra("com.brinotro.jjg.teacher.Int", this.activity.message.createdAt.getTimeInMillis());
			this.activity.setResult(-1, intent);
			this.activity.finish();
		} else {
			this.activity.dispatchRequest(code, error, -1);
		}
	}
}
