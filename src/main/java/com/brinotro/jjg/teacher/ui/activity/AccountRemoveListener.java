/*
 * Removes an account when its row's remove button is tapped; the button's tag holds the row view,
 * and the row's tag holds the Account.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.entity.Account;

final class AccountRemoveListener implements View.OnClickListener {

    final AccountManageActivity activity;

    AccountRemoveListener(AccountManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        View row = (View) v.getTag();
        final Account account = (Account) row.getTag();
        // A row whose tag holds no Account does nothing.
        if (account != null) {
            // Status 1 is handed to prepareUnregister; any other account is deleted by num and its
            // row dropped at once.
            if (account.status == 1) {
                activity.prepareUnregister(account);
            } else {
                AccountDao.deleteByNum(account.num);
                activity.accountList.removeView(row);
            }
        }
    }
}
