package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.request.MessageRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;

/**
 * Deletes the shown post on the server; the request also removes it from the local store.
 */
final class JmessageDetailsDeleteMessageTask extends BackgroundTask {
	final JmessageDetailsActivity activity;

	JmessageDetailsDeleteMessageTask(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void runTask(Bundle data) {
		// messageId is read when the task runs, not when it is built. The value execute returns is
		// not used.
		MessageRequest.forDelete(this.activity.messageId).execute(null);
	}
}
