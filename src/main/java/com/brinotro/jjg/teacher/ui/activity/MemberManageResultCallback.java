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
        // Called both before and after the list update.
        MemberManageActivity.access$1400(activity);
        activity.dismissDialog();
        if(i == 0)
        {
            // The page offset moves with the navigation direction; MAIN calls the reset action
            // instead.
            if(direction == NavigationStep.BACK)
                activity.pageOffset++;
            else
            if(direction == NavigationStep.MAIN)
                MemberManageActivity.access$2400(activity);
            else
                activity.pageOffset--;
            // only a full page of 20 members means more may follow
            if(activity.memberList == null || activity.memberList.size() == 0 || activity.memberList.size() % 20 != 0)
            {
                activity.listView.setLoadMoreEnabled(false);
                MemberManageActivity.access$2600(activity);
            }
        }
        // The adapter is updated even on failure; notify only outside search mode so search
        // results stay on screen.
        activity.adapter.setMembers(activity.memberList);
        if(!activity.adapter.searchMode)
            activity.adapter.notifyDataSetChanged();
        MemberManageActivity.access$2700(activity);
        activity.listView.completeRefresh();
        activity.listView.completeLoadMore();
        MemberManageActivity.access$1400(activity);
    }
}
