package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.entity.Account;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

/**
 * After the sign-out of an account that is being removed: on success the account is deleted,
 * otherwise the error goes to the shared handling and the account stays.
 */
final class AccountUnregisterCallback implements TaskCallback {

    final AccountManageActivity activity;
    final Account account;

    AccountUnregisterCallback(AccountManageActivity activity, Account account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public final void onResult(int code, AppException e, Bundle data) {
        // The progress dialog closes on either outcome, before anything else happens.
        activity.dismissDialog();
        if (code == 0) {
            // The account is deleted only after its sign-out succeeded.
            activity.unregister(account);
        } else {
            activity.dispatchRequest(code, e, -1);
        }
    }
}
