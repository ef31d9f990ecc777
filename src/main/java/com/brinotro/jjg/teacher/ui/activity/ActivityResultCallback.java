/*
 * Applies the rows ActivityDataLoadTask left in activity.items to the adapter on the result side,
 * then updates load-more, marks the activity loaded and closes its dialog.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class ActivityResultCallback implements TaskCallback {

	final ActivityActivity activity;

    ActivityResultCallback(ActivityActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onResult(int status, AppException e, Bundle data) {
		switch (activity.loadMode) {
		case 1:
		case 3:
			activity.adapter.setItems(activity.items);
			break;
		case 2:
			activity.adapter.appendItems(activity.items);
			break;
		default:
			break;
		}
		activity.adapter.notifyDataSetChanged();
		// hasMore, set when fewer than 49 rows came back, turns load-more off; only a mode 3 load
		// turns it back on.
		if (activity.hasMore) {
			activity.listView.setLoadMoreEnabled(false);
		} else if (activity.loadMode == 3) {
			activity.listView.setLoadMoreEnabled(true);
		}
		ActivityActivity.markLoaded(activity);
		// items is null when there was nothing to page from
		if (activity.items != null) {
			activity.items.clear();
		}
		ActivityActivity.onLoadFinished(activity);
		activity.dismissDialog();
	}
}
