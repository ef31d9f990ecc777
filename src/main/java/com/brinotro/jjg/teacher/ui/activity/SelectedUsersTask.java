/*
 * Background task that creates a chat for a fixed list of users and stores the returned chat id in
 * selectedName, which ContactSelectResultCallback reads.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.request.ChatRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

final class SelectedUsersTask extends BackgroundTask
{
	final ContactSelectActivity activity;
	private List users;

	public SelectedUsersTask(ContactSelectActivity activityref, List users)
	{
		activity = activityref;
		this.users = users;
	}

	@Override
	public final void run(Bundle bundle)
	{
		// A copy of the list is sent, so later changes to users do not reach the request.
		ChatRequest chatrequest = ChatRequest.createChat(new ArrayList(users));
		chatrequest.execute((Bundle)null);
		activity.selectedName = chatrequest.getChatId();
	}
}
