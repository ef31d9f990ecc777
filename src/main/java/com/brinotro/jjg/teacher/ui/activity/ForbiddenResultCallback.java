/*
 * Closes the contact-selection screen after a task ends. Only a 403 result adds a join entry for
 * the chat and its owner, then returns "forbid" with RESULT_OK to the caller.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.ChatEntryDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class ForbiddenResultCallback implements TaskCallback
{
	final ContactSelectActivity activity;

	ForbiddenResultCallback(ContactSelectActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onComplete(int i, AppException appexception, Bundle bundle)
	{
		activity.dismissDialog();
		if (i == 403)
		{
			ChatEntryDao.addJoinEntry(activity.chatId, activity.chat.ownerId);
			Intent intent = new Intent();
			intent.putExtra("com.brinotro.jjg.teacher.String", "forbid");
			activity.setResult(-1, intent);
		}
		// Any other code, including 0, finishes without setting a result here.
		activity.finish();
	}
}
