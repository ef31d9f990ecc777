/*
 * Fills ActivityActivity.items from the local store for the current account, newest first, and
 * sets hasMore, both read afterwards by ActivityResultCallback.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.BaseDao;
import com.brinotro.jjg.teacher.entity.ActivityEntity;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class ActivityDataLoadTask extends BackgroundTask {

	final ActivityActivity activity;

    ActivityDataLoadTask(ActivityActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void loadData(Bundle data) {
		// Modes 1 and 3 load from the top; mode 2 pages to rows older than the adapter's last
		// create time; other modes change nothing.
		switch (activity.loadMode) {
		case 1:
		case 3:
			activity.items = BaseDao.query(
					ActivityEntity.class, false, 
					"account_id=?", new String[]{String.valueOf(AccountDao.getCurrentNum())}, 
					"create_at desc", null);
			int count = activity.items.size();
			if (activity.loadMode == 3 && count < 49) {
				activity.hasMore = true;
			}
			break;
		case 2:
			long lastId = activity.adapter.getLastCreateTime();
			// A last create time of -1 skips the query and leaves items null.
			if (lastId != -1) {
				activity.items = BaseDao.query(
						ActivityEntity.class, false, 
						"create_at<? and account_id=?", new String[]{String.valueOf(lastId), String.valueOf(AccountDao.getCurrentNum())},
						"create_at desc", null);
				if (activity.items.size() < 49) {
					activity.hasMore = true;
				}
			} else {
				activity.items = null;
			}
			break;
		default:
			break;
		}
	}
}
