/*
 * After an invitee change, dismisses the dialog and on code 0 reloads the jgroup by its num,
 * passes it to the adapter and refreshes the empty view; other codes go to dispatchRequest.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class InviteeRefreshCallback implements TaskCallback {

	final InviteeActivity activity;

	InviteeRefreshCallback(InviteeActivity inviteeActivity) {
		this.activity = inviteeActivity;
	}

	public final void onResult(int code, AppException error, Bundle data) {
		this.activity.dismissDialog();
		if (code == 0) {
			// Reloaded before the adapter update so the adapter gets the new object from
			// JgroupDao.
			this.activity.jgroup = JgroupDao.reloadJgroup(this.activity.jgroup.num);
			this.activity.inviteeAdapter.updateInvitees(this.activity.jgroup);
			this.activity.updateEmptyView();
		} else {
			this.activity.dispatchRequest(code, error, -1);
		}
	}
}
