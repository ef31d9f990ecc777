/*
 * Handles a tap on a row of the sign-in account list. An account with a stored token is activated
 * and the main screen opened. An account with only an account string fills the account field and
 * moves focus to the password field.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.entity.Account;

final class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final SignInActivity activity;

    private AccountItemClickListener(SignInActivity signInActivity) {
        this.activity = signInActivity;
    }

    /**
     * The byte argument is ignored; it only gives this constructor a different signature from the
     * private one it delegates to.
     */
    AccountItemClickListener(SignInActivity signInActivity, byte ignored) {
        this(signInActivity);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Account account = (Account) activity.accountAdapter.getItem(position);
        if (account != null) {
            // A non-empty token takes precedence over the account string, and a row with neither
            // does nothing.
            if (account.token != null && account.token.length() > 0) {
                account.activate();
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity2(intent, true);
            } else if (account.accountString != null && account.accountString.length() > 0) {
                activity.accountInput.setText(account.accountString);
                activity.passwordInput.requestFocus();
            }
        }
    }
}
