/*
 * Sends a MessageCommentRequest with the loaded message's id and the activity's selectedIndex,
 * then calls onDataChanged; activity.message must be non-null when it runs.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.request.MessageCommentRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class JmessageDetailsFollowTask extends BackgroundTask {

	final JmessageDetailsActivity activity;

	JmessageDetailsFollowTask(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void runTask(Bundle data) {
		new MessageCommentRequest(this.activity.message.id, this.activity.selectedIndex).execute(null);
		JmessageDetailsActivity.onDataChanged(this.activity);
    }
}
