/*
 * Shows every stored account as a row and lets the user switch to an account, sign it in again, or
 * remove it. Both onResume and the title bar's edit toggle rebuild the list through
 * refreshAccounts, which reads the account store and each account's user record on every call. Row
 * taps and the remove icon go to separate listener classes, which call back into the static
 * helpers or into prepareUnregister. Removal is split in two steps: the sign-out request's
 * AccountUnregisterCallback runs before unregister deletes the account. The editMode flag is
 * shared state that decides which icons each row shows and whether rows accept taps.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.entity.Account;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.request.SignRequest;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

import java.util.List;

public class AccountManageActivity extends BaseActivity implements TitleAlignmentListener {

    /**
     * Container that refreshAccounts clears and refills; it holds one row per account with a user
     * record, plus a trailing add row.
     */
    LinearLayout accountList;
    /**
     * Toggled by the right title action. When true, rows show the remove icon and ignore taps.
     * When false, rows show the status icon and can be tapped.
     */
    private boolean editMode = false;
    private TitleActionBar titleActionBar;

    // Signs the given account out and opens the sign-in screen for it.
    static void signInAgain(AccountManageActivity activity, Account account) {
        // Clears both the active account and the stored current one before sign-in opens, so no
        // account stays active while the sign-in screen is up.
        Account.deactivate();
        com.brinotro.jjg.teacher.dao.AccountDao.resetCurrent();
        Intent intent = new Intent(activity, SignInActivity.class);
        if (isNotEmpty(account.accountString)) {
            // Prefills the sign-in screen with the account's login string; a null or empty string
            // leaves the extra off.
            intent.putExtra("com.brinotro.jjg.teacher.String", account.accountString);
        }
        activity.startActivity2(intent, true);
    }

    // Signs the current account out at the server; the callback then deletes it.
    void prepareUnregister(Account account) {
        // The progress dialog is shown first, then the sign-out request runs on a thread
        // registered with the activity through addThread.
        showProgress(R.string.progress_text_signing_in, null, false);
        addThread(TaskRunner.newThread(SignRequest.signOut(), new AccountUnregisterCallback(this, account)));
    }

    // Deletes a signed-out account and removes its row, then restarts at the splash screen as
    // the home menu's sign-out does.
    void unregister(Account account) {
        // Deletion is keyed by the account's num, the same key used to look up its user record in
        // refreshAccounts.
        com.brinotro.jjg.teacher.dao.AccountDao.deleteByNum(account.num);
        refreshAccounts();
        Intent intent = new Intent(this, SplashActivity.class);
        // The boolean extra plus FLAG_ACTIVITY_CLEAR_TOP restart the app at the splash screen, and
        // finish() then drops this screen so back cannot return to it.
        intent.putExtra("com.brinotro.jjg.teacher.flag", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity2(intent, true);
        finish();
    }

    /**
     * Package-level access to the same null-or-empty check that isNotEmpty performs.
     */
    static boolean hasText(String aString) {
        return isNotEmpty(aString);
    }

    // Goes to the main screen when the account still has a token, else to the sign-in screen.
    static void switchToAccount(AccountManageActivity activity, Account account) {
        // A null account does nothing, and the current account stays active.
        if (account != null) {
            Account.deactivate();
            Intent intent;
            // A non-empty token means the account is still signed in, so it is activated and the
            // main screen opens. With no token, sign-in opens instead, prefilled with the login
            // string if there is one.
            if (isNotEmpty(account.token)) {
                account.activate();
                intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent = new Intent(activity, SignInActivity.class);
                if (isNotEmpty(account.accountString)) {
                    intent.putExtra("com.brinotro.jjg.teacher.String", account.accountString);
                }
            }
            activity.startActivity2(intent, true);
        }
    }

    /**
     * True only for a non-null string of length one or more; both null and "" give false.
     */
    private static boolean isNotEmpty(String aString) {
        if (aString != null && aString.length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_manage_activity);
        titleActionBar = (TitleActionBar) findViewById(R.id.title_bar);
        titleActionBar.setOnActionListener(this);

        // The right-hand text starts as "edit" and is swapped for "done" in onAlignmentChanged.
        titleActionBar.setTitleBar(1, title, titlePicId, getResources().getString(R.string.account_manage_title),
                getResources().getString(R.string.edit));

        accountList = (LinearLayout) findViewById(R.id.accountlist);
        findViewById(R.id.add_account).setOnClickListener(new AccountManageClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up accounts added, signed out or removed on other
        // screens.
        refreshAccounts();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onAlignmentChanged(TitleAlignment ta) {
        switch(ta) {
            case RIGHT:
                // Each tap on the right action flips the mode, relabels the action (edit to done,
                // or back), and rebuilds all rows for the new mode.
                editMode = !editMode;
                titleActionBar.setRightText(getResources().getString(
                        editMode ? R.string.done : R.string.edit));
                refreshAccounts();
                break;
            case LEFT:
                onBackPressed();
                break;
        }
    }

    private void refreshAccounts() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            if (accountList != null) {
                accountList.removeAllViews();
            }
            List<Account> accounts = com.brinotro.jjg.teacher.dao.AccountDao.listAll();
            for (Account account : accounts) {
                User accountUser = com.brinotro.jjg.teacher.dao.UserDao.getUser(account.num);
                // An account with no stored user record is skipped and gets no row.
                if (accountUser != null) {
                    View item = inflater.inflate(R.layout.account_item, null);
                    assert item != null;
                    ImageView userLogo = (ImageView) item.findViewById(R.id.account_logo);

                    ImageLoader.displayUserIcon(userLogo, this, accountUser);

                    TextView nameView = (TextView) item.findViewById(R.id.account_name);
                    com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper.setEmojiText(nameView, accountUser.getName());
                    // Accounts with a token are drawn in black and those without one in medium
                    // gray.
                    nameView.setTextColor(getResources().getColor(isNotEmpty(account.token) ? R.color.black
                            : R.color.med_gray));
                    ImageView editToggle = (ImageView) item.findViewById(R.id.account_edit);
                    ImageView status = (ImageView) item.findViewById(R.id.account_status);
                    // The remove icon carries its row view as its tag, and the row carries its
                    // Account as its tag, so the remove listener can reach both.
                    editToggle.setTag(item);
                    if (!editMode) {
                        editToggle.setVisibility(View.GONE);
                        // Outside edit mode, the status icon appears only for accounts whose
                        // status equals 1.
                        status.setVisibility(account.status == 1 ? View.VISIBLE : View.GONE);
                    } else {
                        status.setVisibility(View.GONE);
                        editToggle.setVisibility(View.VISIBLE);
                        editToggle.setOnClickListener(new AccountRemoveListener(this));
                    }
                    accountList.addView(item);
                    item.setTag(account);
                    item.setOnClickListener(new AccountTagClickListener(this));
                    // Rows still carry their click listener but are made non-clickable while
                    // editing.
                    item.setClickable(!editMode);
                }
            }
            // The add row is appended after the loop, even when no account rows were built. It
            // reuses the account row layout with the logo and divider line hidden, and follows the
            // same clickable rule as the other rows.
            View item = inflater.inflate(R.layout.account_item, null);
            assert item != null;
            ImageView logo = (ImageView) item.findViewById(R.id.account_logo);
            logo.setVisibility(View.GONE);
            TextView nameView = (TextView) item.findViewById(R.id.account_name);
            nameView.setText(R.string.account_add);
            item.findViewById(R.id.line).setVisibility(View.GONE);
            accountList.addView(item);
            item.setOnClickListener(new AccountManageLogoutListener(this));
            item.setClickable(!editMode);
        }
    }
}
