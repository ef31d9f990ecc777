/*
 * Drives SignInActivity under Robolectric against the server: typeAndSignIn builds the screen,
 * fills the account and password fields and clicks the sign-in button. The tests then check one
 * outcome each: a stored account and MainActivity opening, a refusal dialog that keeps the screen
 * open, or an empty password caught with no token issued. Reads of server.users are done while
 * holding the server's lock.
 */
package com.brinotro.jjg.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.ui.activity.MainActivity;
import com.brinotro.jjg.teacher.ui.activity.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sign-in through the real screen against the stub server. */
public class SignInTest extends AppTest {

    private SignInActivity typeAndSignIn(String account, String password) {
        // setup() takes the activity through its lifecycle until it is shown, so its views can be
        // found and clicked.
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.signin_account_editor)).setText(account);
        ((EditText) activity.findViewById(R.id.signin_password_editor)).setText(password);
        activity.findViewById(R.id.signin_button).performClick();
        return activity;
    }

    @Test
    public void signInStoresTheAccountAndOpensMain() {
        SignInActivity activity = typeAndSignIn("100001", "teach123");
        // The activity finishing is taken as the sign-in being complete.
        waitFor(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("100001", AccountDao.getCurrentNum());
        synchronized (server) {
            // The token stored locally must appear in the server's record of user 100001.
            assertTrue(server.users.get(100001).toString().contains(AccountDao.getCurrentAccount().token));
        }
    }

    @Test
    public void wrongPasswordShowsTheRefusalAndStays() {
        SignInActivity activity = typeAndSignIn("100001", "wrong99");
        // A ProgressDialog is also an AlertDialog, so the wait skips it and stops only at the
        // refusal dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.e_username_or_login_fail), shadowOf(dialog).getMessage().toString());
        assertTrue(!activity.isFinishing());
        // A refused sign-in stores no current account.
        assertNull(AccountDao.getCurrentAccount());
    }

    @Test
    public void emptyPasswordIsCaughtBeforeAnyRequest() {
        SignInActivity activity = typeAndSignIn("100001", "");
        // Read straight after the click, with no wait, so the check happens without going to the
        // server.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains(activity.getString(2131296711)));
        synchronized (server) {
            // An empty token list for 100001 shows that no sign-in reached the server.
            assertEquals("[]", server.users.get(100001).optJSONArray("tokens").toString());
        }
    }
}
