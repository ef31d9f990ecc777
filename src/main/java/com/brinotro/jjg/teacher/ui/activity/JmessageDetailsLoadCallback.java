/*
 * Applies the result of loading a message on the details screen: 403 shows a no-permission toast
 * and keeps the screen open, 0 reloads the message by messageId and rebinds and refreshes the
 * view, 404 closes the screen, and other codes go to dispatchRequest.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class JmessageDetailsLoadCallback implements TaskCallback {

	final JmessageDetailsActivity activity;

	JmessageDetailsLoadCallback(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int code, AppException error, Bundle data) {
		// Unlike the other branches, 403 neither finishes the activity nor calls dispatchRequest.
		if (code == 403)
			this.activity.toaster.show(R.string.message_no_permission, Toast.LENGTH_LONG);
		else if (code == 0) {
			// The field is replaced from JmessageDao before bindMessage and refreshView use it.
			this.activity.message = JmessageDao.findJmessage(this.activity.messageId);
			JmessageDetailsActivity.bindMessage(this.activity, this.activity.message);
			JmessageDetailsActivity.refreshView(this.activity);
		} else if (code == 404) {
			// On 404 the activity returns RESULT_OK (-1) with the flag, and for a stored message its
			// id and creation time, so the caller can drop the message.
			JmessageDetailsActivity.releaseResources(this.activity);
			Intent intent = new Intent();
			intent.putExtra("com.brinotro.jjg.teacher.flag", true);
			if (this.activity.message != null) {
				intent.putExtra("com.brinotro.jjg.teacher.String", this.activity.message.id);
				intent.putExtra("com.brinotro.jjg.teacher.Int", this.activity.message.createdAt.getTimeInMillis());
			}
			this.activity.setResult(-1, intent);
			this.activity.finish();
		} else {
			this.activity.dispatchRequest(code, error, -1);
		}
	}
}
