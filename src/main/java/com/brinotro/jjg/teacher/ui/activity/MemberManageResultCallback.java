package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class MemberManageResultCallback implements TaskCallback {

    final MemberManageActivity activity;
    final NavigationStep direction;


    MemberManageResultCallback(MemberManageActivity activity, NavigationStep navstep) {

        this.activity = activity;
        direction = navstep;
    }

    @Override
    public final void onComplete(int i, AppException error, Bundle bundle) {
        // The title counts are updated both before and after the list update.
        activity.updateTitleCount();
        activity.dismissDialog();
        if(i == 0)
        {
            // The page offset moves with the navigation direction; MAIN refreshes the load-more
            // state instead.
            if(direction == NavigationStep.BACK)
                activity.pageOffset++;
            else
            if(direction == NavigationStep.MAIN)
                activity.updateLoadMoreState();
            else
                activity.pageOffset--;
            // only a full page of 20 members means more may follow
            if(activity.memberList == null || activity.memberList.size() == 0 || activity.memberList.size() % 20 != 0)
            {
                activity.listView.setLoadMoreEnabled(false);
                activity.hasMore = false;
            }
        }
        // The adapter is updated even on failure; notify only outside search mode so search
        // results stay on screen.
        activity.adapter.appendMembers(activity.memberList);
        if(!activity.adapter.filtering)
            activity.adapter.notifyDataSetChanged();
        activity.showEmptyViewIfNeeded();
        activity.listView.onRefreshComplete();
        activity.listView.onLoadMoreComplete();
        activity.updateTitleCount();
    }
}
