/*
 * Handles the logout click on the account screen: the current account is deactivated first, then
 * the sign-in screen is opened through the activity's startActivity2 with true.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.entity.Account;

final class AccountManageLogoutListener implements View.OnClickListener {
    final AccountManageActivity activity;

    AccountManageLogoutListener(AccountManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Account.deactivate();

        Intent i = new Intent(activity, SignInActivity.class);
        activity.startActivity2(i, true);

    }
}
