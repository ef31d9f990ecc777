/*
 * Finishes a page load of mention search results: it moves the page counter by load direction,
 * decides whether more pages remain, feeds the results into the member adapter and ends the list's
 * refresh and load-more states.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class MentionSearchCallback implements TaskCallback {
	
	final PublishMentionActivity activity;
	final LoadDirection2 mode;

	MentionSearchCallback(PublishMentionActivity activity, LoadDirection2 mode) {
		this.activity = activity;
		this.mode = mode;
	}
	
	@Override
	public final void onTaskResult(int result, AppException e, Bundle callbackData) {
		activity.dismissDialog();
		if (result == 0)
		{
			// Only a successful load moves the page: BACK adds one, MAIN resets it to 0, and any
			// other direction subtracts one.
			if (mode == LoadDirection2.BACK)
			{
				activity.page++;
			} else if (mode == LoadDirection2.MAIN) {
				activity.page = 0;
			} else {
				activity.page--;
			}
		}
		// a page smaller than 20 entries means there is nothing more to load
		if (activity.results == null || activity.results.size() == 0
				|| (activity.hasMore && mode != LoadDirection2.MAIN && activity.results.size() % 20 != 0))
		{
			activity.hasMore = false;
			PublishMentionActivity.showEmptyIfNoResults(activity);
		}

		activity.memberAdapter.addUsers(activity.results);
		// No redraw is requested while the adapter is filtering.
		if (!activity.memberAdapter.filtering)
		{
			activity.memberAdapter.notifyDataSetChanged();
		}
		PublishMentionActivity.updateSelectedGrid(activity);
		activity.updateListState();
		activity.mentionList.onRefreshComplete();
		activity.mentionList.onLoadMoreComplete();
	}
	
}
