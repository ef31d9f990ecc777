/*
 * Sends a comment in the background by type: 0 sends inputEdit's text, and 1 sends the recorded
 * voice at recordPath with recordSeconds. Afterwards it calls onDataChanged and reloads
 * activity.message from JmessageDao.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.MessageCommentRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class JmessageDetailsSendTask extends BackgroundTask {

	final JmessageDetailsActivity activity;

	final int type;

	JmessageDetailsSendTask(JmessageDetailsActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
    public final void runTask(Bundle data) {
		try {
			if (this.type == 0) {
				String text = this.activity.inputEdit.getText().toString();

				new MessageCommentRequest(this.activity.messageId, (String) text)
						.execute(null);
			} else if (this.type == 1) {
				// Voice needs a non-empty recordPath and at least one second. Otherwise, as for
				// any type other than 0 or 1, it returns without a request, onDataChanged or
				// reload.
				if ((this.activity.recordPath != null) && (this.activity.recordPath.length() > 0)
						&& (this.activity.recordSeconds > 0))
					new MessageCommentRequest(this.activity.messageId, this.activity.recordPath,
							this.activity.recordSeconds).execute(null);
				else {
					return;
				}
			} else {
				return;
			}

			JmessageDetailsActivity.onDataChanged(this.activity);
			this.activity.message = JmessageDao.findJmessage(this.activity.messageId);
		} catch (AppException e) {
			throw e;
		}
    }
}
