/*
 * Drives SignInActivity through three routes other than typing both fields from empty: an account
 * passed in the start intent, the forgot-password link, and the grid of accounts already stored on
 * the device. Each test builds the screen with openSignIn, acts on its views, then follows the
 * started activity with startNext. It ends by checking which account AccountDao reports as
 * current. The grid test first signs two accounts in and one out, so the stored list holds one
 * account that still has a token and one that does not.
 */
package com.brinotro.jjg.teacher.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.entity.Account;
import com.brinotro.jjg.teacher.request.SignRequest;
import com.brinotro.jjg.teacher.ui.activity.MainActivity;
import com.brinotro.jjg.teacher.ui.activity.SecurityActivity;
import com.brinotro.jjg.teacher.ui.activity.SignInActivity;
import com.brinotro.jjg.teacher.util.AppInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** SignInActivity's paths besides typing both fields: a prefilled account, the account grid, forgot password. */
public class SignInPathsTest extends AppTest {

    /** The beta build: the manifest of this build names no channel, so it is the release one. */
    @Implements(AppInfo.class)
    public static class BetaChannel {
        @Implementation
        protected static boolean isBetaChannel() {
            return true;
        }
    }

    /**
     * Runs SignInActivity through create, start and resume; a null account leaves the extra out,
     * so the screen opens with no account filled in.
     */
    private static SignInActivity openSignIn(String account) {
        Intent intent = new Intent(JJGApp.appContext, SignInActivity.class);
        if (account != null) {
            // The account goes in under this extra key, which SignInActivity reads to fill its
            // account field.
            intent.putExtra("com.brinotro.jjg.teacher.String", account);
        }
        return Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
    }

    @Test
    public void anAccountFromTheIntentIsFilledInAndForgotPasswordOpensSecurity() {
        SignInActivity signIn = openSignIn("100003");
        EditText password = (EditText) signIn.findViewById(R.id.signin_password_editor);
        assertEquals("100003", ((EditText) signIn.findViewById(R.id.signin_account_editor)).getText().toString());
        assertTrue(password.hasFocus());

        // The link must pass on the account already typed, so the security questions are asked for
        // that account.
        signIn.findViewById(R.id.signin_security_questions).performClick();
        SecurityActivity security = startNext(signIn, SecurityActivity.class);
        assertEquals("100003", security.getIntent().getStringExtra("com.brinotro.jjg.teacher.Object"));
        assertEquals(3, security.getIntent().getIntExtra("com.brinotro.jjg.teacher.Type", -1));

        password.setText("teach123");
        signIn.findViewById(R.id.signin_button).performClick();
        // The screen finishes only once the sign-in request has succeeded, and the home screen is
        // started at that point.
        waitFor(() -> signIn.isFinishing());
        startNext(signIn, MainActivity.class);
        assertEquals("100003", AccountDao.getCurrentNum());
    }

    @Test
    @Config(shadows = BetaChannel.class)
    public void theAccountGridFillsInOrSwitchesToASignedInAccount() {
        signIn("100001", "teach123");
        signIn("100002", "teach123");
        // Signs out the current account, 100002, since it was the last one signed in.
        SignRequest.signOut().execute(null);
        SignInActivity signIn = openSignIn(null);
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.signin_account_list_scroll).getVisibility());
        GridView grid = (GridView) signIn.findViewById(R.id.signin_account_list);
        List<Account> accounts = AccountDao.listAll();
        // Grid positions are taken to follow AccountDao.listAll order, which the test does not
        // fix, so each tap picks its index by checking the first account: listAll giving [100001,
        // 100002] puts 100002 at position 1 and 100001 at position 0.
        assertEquals(2, grid.getAdapter().getCount());

        // 100002 signed out: its account is filled in for the password.
        grid.performItemClick(null, accounts.get(0).num.equals("100002") ? 0 : 1, 0);
        assertEquals("100002", ((EditText) signIn.findViewById(R.id.signin_account_editor)).getText().toString());
        assertTrue(signIn.findViewById(R.id.signin_password_editor).hasFocus());

        // 100001 still holds its token: it becomes current and the home screen opens.
        grid.performItemClick(null, accounts.get(0).num.equals("100001") ? 0 : 1, 0);
        startNext(signIn, MainActivity.class);
        assertEquals("100001", AccountDao.getCurrentNum());
    }
}
