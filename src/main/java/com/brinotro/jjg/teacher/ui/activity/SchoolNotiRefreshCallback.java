/*
 * Finishes a school notice reload. It hands the loaded notiList to the adapter under listLock,
 * redraws the list, and then ends both the pull-to-refresh state and the loading view.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class SchoolNotiRefreshCallback implements TaskCallback {

    SchoolNotiRefreshCallback(SchoolNotiActivity outter) {
        this.activity = outter;
    }

    final SchoolNotiActivity activity;

    @Override
    public final void onRequestDone(int statusCode,
            AppException e, Bundle extraData) {
        // An empty result leaves the adapter's previous groups in place; the adapter is only told
        // to redraw.
        if (activity.notiList.size() == 0){
            activity.notiAdapter.notifyDataSetChanged();
        }
        else {
            synchronized (SchoolNotiActivity.listLock) {
                activity.notiAdapter.setGroups(activity.notiList);
            }
            activity.notiAdapter.notifyDataSetChanged();
        }
        // Both indicators are closed on either branch.
        activity.loadingView.hide();
        activity.notiListView.onRefreshComplete();
    }
}
