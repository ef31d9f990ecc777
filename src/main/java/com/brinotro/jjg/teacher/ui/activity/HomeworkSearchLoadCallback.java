/*
 * Finishes one page load of the homework search. It first stops the list's load-more indicator and
 * the dialog. On status 0 it advances the page and appends the homeworks named by the request's
 * ids, looked up through HomeworkDao, to the activity's results. A null or empty id list marks
 * that no more pages exist. Any other status goes to the activity's request dispatch, and both
 * paths end with onSearchFinished.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.HomeworkDao;
import com.brinotro.jjg.teacher.entity.Homework;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.HomeworkRequest;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.util.List;

final class HomeworkSearchLoadCallback implements TaskCallback {
    final HomeworkSearchResultActivity activity;
    final HomeworkRequest task;

    HomeworkSearchLoadCallback(HomeworkSearchResultActivity activity,
            HomeworkRequest task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void onTaskComplete(int status, AppException ex, Bundle result) {
        activity.listView.onLoadMoreComplete();
        activity.dismissDialog();
        if (status == 0) {
            // The page advances on every success, even one with no ids.
            activity.page++;
            List<String> resultIds = task.getHomeworkIds();
            if (resultIds != null && resultIds.size() > 0) {
                Homework hw;
                for (String id : resultIds) {
                    hw = HomeworkDao.findHomework(id);
                    activity.results.add(hw);
                }
                // The adapter gets the whole accumulated result list, not just this page.
                activity.adapter.setHomeworks(activity.results);
                activity.adapter.notifyDataSetChanged();
            } else {
                activity.hasMore = false;
            }
            activity.onSearchFinished();
        } else {
            activity.dispatchRequest(status, ex, -1);
            activity.onSearchFinished();
        }
    }
}
