/*
 * Receives the outcome of a member search request that was started for one given search text.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.AccountApi;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class MentionFetchCallback implements TaskCallback {
	
	final PublishMentionActivity activity;
	final String text;
	final AccountApi request;

	MentionFetchCallback(PublishMentionActivity activity, String text, AccountApi request) {
		this.activity = activity;
		this.text = text;
		this.request = request;
	}
	
	@Override
	public final void onTaskResult(int result, AppException e, Bundle callbackData) {
		// ignore results for a search text that has changed meanwhile
		if (activity.searchInput.getText().toString().trim().equals(text))
		{
			// On success the request's members become the activity's results and are pushed into
			// the member adapter as the filtered list; any other code goes to dispatchRequest with
			// -1.
			if (result == 0)
			{
				activity.results = request.getMembers();
				activity.memberAdapter.setFilteredUsers(activity.results);
			} else {
				activity.dispatchRequest(result, e, -1);
			}
		}
		
	}
	
}
