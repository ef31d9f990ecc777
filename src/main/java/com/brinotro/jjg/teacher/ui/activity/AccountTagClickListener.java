/*
 * Switches the account when a tagged view is clicked. The clicked view's tag must hold an Account,
 * or the cast throws; a null tag is passed on as null to AccountManageActivity.switchToAccount.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.entity.Account;

final class AccountTagClickListener implements View.OnClickListener {
    final AccountManageActivity activity;

    AccountTagClickListener(AccountManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Account account = (Account)view.getTag();
        AccountManageActivity.switchToAccount(activity, account);
    }
}
