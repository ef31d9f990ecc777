/*
 * Caches the avatar ImageView of one sign-in list row, so that AccountListAdapter can get it back
 * from the row's tag.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.widget.ImageView;

final class AccountViewHolder {
    @SuppressWarnings("unused")
    final AccountListAdapter adapter;

    private AccountViewHolder(AccountListAdapter accountListAdapter) {
        this.adapter = accountListAdapter;
    }

    /**
     * The byte argument is ignored.
     */
    AccountViewHolder(AccountListAdapter accountListAdapter, byte ignored) {
        this(accountListAdapter);
    }

    ImageView avatar;
}
