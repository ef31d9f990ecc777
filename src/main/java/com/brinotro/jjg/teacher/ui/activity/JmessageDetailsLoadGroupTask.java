/*
 * Runs in the background: executes SendCommentTask for messageId and groupNum, then reads the
 * message locally. When it is found, the task adopts the message's groupNum, runs
 * AccountApi.ofGroup for it and reloads the group.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.request.AccountApi;
import com.brinotro.jjg.teacher.request.SendCommentTask;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class JmessageDetailsLoadGroupTask extends BackgroundTask {

	final JmessageDetailsActivity activity;

	JmessageDetailsLoadGroupTask(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void runTask(Bundle data) {
		new SendCommentTask(this.activity.messageId, this.activity.groupNum).execute(null);
		this.activity.message = JmessageDao.findJmessage(this.activity.messageId);
		// If no message is found, groupNum and group keep their earlier values.
		if (this.activity.message != null) {
			this.activity.groupNum = this.activity.message.groupNum;
			AccountApi.ofGroup(this.activity.groupNum).execute(null);
			this.activity.group = JgroupDao.reloadJgroup(this.activity.groupNum);
		}
    }
}
