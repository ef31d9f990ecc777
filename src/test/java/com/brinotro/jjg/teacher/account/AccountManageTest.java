/*
 * Drives account management as opened from the home screen's sign-out tab. home builds
 * MainActivity for the current account and waits until that account's user is stored. manage
 * clicks the tab and follows it to AccountManageActivity. names joins each row's shown name with
 * ';', and row finds a row by the Account in its tag. The tests re-open the screen from a new home
 * screen after each switch, and check the server's token lists under the server's lock.
 */
package com.brinotro.jjg.teacher.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.Account;
import com.brinotro.jjg.teacher.ui.activity.AccountManageActivity;
import com.brinotro.jjg.teacher.ui.activity.MainActivity;
import com.brinotro.jjg.teacher.ui.activity.SignInActivity;
import com.brinotro.jjg.teacher.ui.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Account management, opened from the home screen's menu page. */
public class AccountManageTest extends AppTest {

    /** The home screen of the current account, once it has stored its own user. */
    private static MainActivity home() {
        // Read before building the screen, so the wait targets the account that was current on
        // entry.
        String num = AccountDao.getCurrentNum();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> UserDao.findUser(num) != null);
        return main;
    }

    private static AccountManageActivity manage(MainActivity main) {
        main.findViewById(R.id.main_page_tab_signout).performClick();
        // The click starts the next activity, which startNext follows.
        return startNext(main, AccountManageActivity.class);
    }

    private static SignInActivity signInThere(SignInActivity signIn, String num) {
        ((EditText) signIn.findViewById(R.id.signin_account_editor)).setText(num);
        ((EditText) signIn.findViewById(R.id.signin_password_editor)).setText("teach123");
        signIn.findViewById(R.id.signin_button).performClick();
        // The sign-in screen finishing marks the sign-in as done.
        waitFor(() -> signIn.isFinishing());
        return signIn;
    }

    /** The rows' shown names; the last row is the add row. */
    private static String names(AccountManageActivity manage) {
        LinearLayout list = (LinearLayout) manage.findViewById(R.id.accountlist);
        StringBuilder names = new StringBuilder();
        // Covers every child, the add row included, each name followed by ';'.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.account_name)).getText()).append(';');
        }
        return names.toString();
    }

    private static View row(AccountManageActivity manage, String num) {
        LinearLayout list = (LinearLayout) manage.findViewById(R.id.accountlist);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row whose tag is null is skipped, so only rows carrying an Account can match.
            Object account = list.getChildAt(i).getTag();
            if (account != null && ((Account) account).num.equals(num)) {
                return list.getChildAt(i);
            }
        }
        // Returns null when no row matches; callers click the result directly.
        return null;
    }

    @Test
    public void addsSwitchesRemovesAndLogsOut() {
        signIn("100001", "teach123");
        AccountManageActivity manage = manage(home());
        // One account row followed by the add row.
        assertEquals("Li Hua;" + manage.getString(R.string.account_add) + ";", names(manage));

        // The add row signs another account in.
        LinearLayout list = (LinearLayout) manage.findViewById(R.id.accountlist);
        // The last child is the add row, which opens sign-in.
        list.getChildAt(list.getChildCount() - 1).performClick();
        signInThere(startNext(manage, SignInActivity.class), "100002");
        manage = manage(home());
        // The list now shows both accounts before the add row.
        assertEquals("Li Hua;Wang Fang;" + manage.getString(R.string.account_add) + ";", names(manage));

        // Switching to 100001, which kept its token.
        row(manage, "100001").performClick();
        // Tapping 100001's row starts MainActivity, from which the manage screen is opened again.
        manage = manage(startNext(manage, MainActivity.class));
        assertEquals("100001", AccountDao.getCurrentNum());

        // Removing 100002 in edit mode.
        manage.findViewById(R.id.title_right_btn).performClick();
        row(manage, "100002").findViewById(R.id.account_edit).performClick();
        assertEquals("Li Hua;" + manage.getString(R.string.account_add) + ";", names(manage));
        // Only one local account row remains.
        assertEquals(1, AccountDao.listAll().size());

        // Logging out ends the token at the server; sign-in opens with the account filled in.
        String token = AccountDao.getCurrentAccount().token;
        // The tap opens a dialog; its neutral button logs out and finishes the screen.
        manage.findViewById(R.id.add_account).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AccountManageActivity finishing = manage;
        waitFor(() -> finishing.isFinishing());
        synchronized (server) {
            // The old token must be gone from the server's list for 100001.
            assertTrue(!server.users.get(100001).optJSONArray("tokens").toString().contains(token));
        }
        assertNull(AccountDao.getCurrentAccount());
        SplashActivity splash = startNext(manage, SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After the splash delay the sign-in screen opens, with the logged-out account already
        // typed in.
        SignInActivity signIn = startNext(splash, SignInActivity.class);
        assertEquals("100001", ((EditText) signIn.findViewById(R.id.signin_account_editor)).getText().toString());
    }

    @Test
    public void removingTheCurrentAccountSignsItOutAndDeletesIt() {
        signIn("100001", "teach123");
        String token = AccountDao.getCurrentAccount().token;
        AccountManageActivity manage = manage(home());
        manage.findViewById(R.id.title_right_btn).performClick();
        // Removing the account that is current signs it out at the server, deletes it locally and
        // finishes the screen.
        row(manage, "100001").findViewById(R.id.account_edit).performClick();
        waitFor(manage::isFinishing);
        synchronized (server) {
            assertTrue(!server.users.get(100001).optJSONArray("tokens").toString().contains(token));
        }
        assertEquals(0, AccountDao.listAll().size());
        // Only the add row remains.
        assertEquals(manage.getString(R.string.account_add) + ";", names(manage));
        // The screen started next is the splash.
        startNext(manage, SplashActivity.class);
    }
}
