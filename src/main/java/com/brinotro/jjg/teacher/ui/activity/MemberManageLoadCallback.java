/*
 * Completion handler for a member search request. Success stores the request's members as the
 * activity's list and gives them to the adapter, while any nonzero code is dispatched with its
 * error and -1.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.AccountApi;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class MemberManageLoadCallback implements TaskCallback {

    final MemberManageActivity activity;
    final String text;
    final AccountApi request;

    MemberManageLoadCallback(MemberManageActivity memberManageActivity, String s, AccountApi accountApi) {

        activity = memberManageActivity;
        text = s;
        request = accountApi;
    }

    @Override
    public final void onComplete(int i, AppException error, Bundle bundle) {
        // ignore results for a search text that has changed meanwhile
        if(activity.searchEdit.getText().toString().trim().equals(text))
            if(i == 0)
            {
                // The activity's memberList field is replaced with the request's members rather
                // than appended to.
                activity.memberList = request.getMembers();
                activity.adapter.setMembers(activity.memberList);
            } else
            {
                activity.dispatchRequest(i, error, -1);
            }
    }
}
