/*
 * Backs the sign-in account list with the accounts read from AccountDao and draws each row as an
 * avatar image. The list stays null until reload() is called, and until then getCount() reports
 * zero and getItem() returns null. getView() reuses row views through an AccountViewHolder kept in
 * the view's tag. It then looks up the account's user by num and loads that user's icon
 * asynchronously, passing the gender along.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.Account;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.media.ImageLoader;

import java.util.List;

final class AccountListAdapter extends BaseAdapter {
    final SignInActivity activity;

    private final LayoutInflater inflater;

    private List accounts;

    public AccountListAdapter(SignInActivity signInActivity) {
        this.activity = signInActivity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Empties the old list before swapping in a fresh one from AccountDao, and returns the number
     * of accounts now held.
     */
    public final int reload() {
        if (accounts != null) {
            accounts.clear();
        }
        accounts = AccountDao.listAll();
        return accounts.size();
    }

    @Override
    public final int getCount() {
        if (accounts != null) {
            return accounts.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        if (accounts != null) {
            return accounts.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // Positions double as ids, so an id names a row only until the next reload.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AccountViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sign_in_list_item, parent, false);
            holder = new AccountViewHolder(this, (byte) 0);
            assert (convertView != null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            convertView.setTag(holder);
        } else {
            // A recycled row still carries the holder that was set on it when it was inflated.
            holder = (AccountViewHolder) convertView.getTag();
        }

        if (accounts != null) {
            Account account = (Account) accounts.get(position);

            if (account != null) {
                User user = UserDao.getUser(account.num);
                // When no user is found, the avatar view is not touched.
                if (user != null) {
                    ImageLoader.displayImageAsync(holder.avatar, activity, user.icon, user.gender);
                }
            }
        }
        return convertView;
    }
}
