/*
 * Handles a click on the account management screen by opening a RetryDialog for the current
 * account, passing its account string as the user name only when hasText accepts it, and null
 * otherwise.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.entity.Account;
import com.brinotro.jjg.teacher.ui.widget.RetryDialog;

final class AccountManageClickListener implements View.OnClickListener {
    final AccountManageActivity activity;

    AccountManageClickListener(final AccountManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View aView) {
        // The account is read again on every click, so the dialog reflects the account current at
        // that moment. It must be non-null here, since its field is read directly.
        final Account account = AccountDao.getCurrentAccount();
        
        String username = null;
        
        if (AccountManageActivity.hasText(account.accountString)) {
        	username = account.accountString;
        }
        
        final RetryDialog retryDialog = new RetryDialog(activity, username);
        
        retryDialog.show();
    }
}
