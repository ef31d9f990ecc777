/*
 * Tests account security through SecurityActivity: changing the password, setting three security
 * questions, and resetting a forgotten password from the sign-in screen. When entered from
 * settings, openSecurity first answers the current-password dialog with "teach123". The tests poll
 * security.mode for the states they expect: 0 for a new password, 1 for choosing questions, 4 for
 * answering them, 5 for the reset password, and 6 once a change is saved. Results are checked on
 * the server under a lock on server, or by signing in again.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ProfileDao;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** Account security: my password, my security questions, and a forgotten password. */
public class SecurityTest extends AppTest {

    private static SecurityActivity openSecurity(String num, int menuRow) {
        SettingActivity setting = SettingTest.openSettings(num);
        setting.findViewById(R.id.questions_list).performClick();
        SecurityActivity security = startNext(setting, SecurityActivity.class);
        security.findViewById(menuRow).performClick();
        // The current password is asked first.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.input)).setText("teach123");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return security;
    }

    private static View row(SecurityActivity security, int i) {
        // Maps index 0–2 to the three question rows; any other index throws.
        return security.findViewById(new int[] {R.id.question_row1, R.id.question_row2, R.id.question_row3}[i]);
    }

    /**
     * Fills the three answer editors in row order from the first three answers and submits, so at
     * least three must be passed.
     */
    private static void answer(SecurityActivity security, String... answers) {
        for (int i = 0; i < 3; i++) {
            ((EditText) row(security, i).findViewById(R.id.row_editor)).setText(answers[i]);
        }
        security.findViewById(R.id.title_right_btn).performClick();
    }

    @Test
    public void changeMyPassword() {
        SecurityActivity security = openSecurity("100001", R.id.choose_menu_row1);
        waitFor(() -> security.mode == 0);
        ((EditText) security.findViewById(R.id.change_password_editor)).setText("fresh_pass1");
        ((EditText) security.findViewById(R.id.confirm_password_editor)).setText("fresh_pass1");
        security.findViewById(R.id.title_right_btn).performClick();
        waitFor(() -> security.mode == 6);
        synchronized (server) {
            assertEquals("fresh_pass1", server.users.get(100001).optString("password"));
        }
    }

    @Test
    public void setMyThreeSecurityQuestions() {
        SecurityActivity security = openSecurity("100009", R.id.choose_menu_row2);
        waitFor(() -> security.mode == 1);
        TextView first = (TextView) row(security, 0).findViewById(R.id.row_hint);
        assertEquals("What is the name of your primary school?", first.getText().toString());
        // Another question for the first row, from those not yet used.
        first.performClick();
        AutoCompleteTextView choices = (AutoCompleteTextView) row(security, 0).findViewById(R.id.row_auto_complete);
        // Robolectric filters at once, before the field takes the focus; a phone's filter answers
        // later and then opens the drop-down.
        assertTrue(choices.hasFocus() && choices.enoughToFilter());
        // The drop-down is opened by hand so its popup list can be read at once.
        choices.showDropDown();
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Three choices remain, the questions the other rows do not use.
        assertEquals(3, list.getAdapter().getCount());
        // Clicks the view of position 2, the third remaining question, as a tap on it would.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals("What was your childhood nickname?", first.getText().toString().trim());
        answer(security, "Xiao Zhao", "Liu", "Mimi");
        waitFor(() -> security.mode == 6);
        synchronized (server) {
            // The server stores each row as its question and answer joined by a newline, in row
            // order.
            assertEquals(new JSONArray().put("What was your childhood nickname?\nXiao Zhao")
                    .put("What is your mother's maiden name?\nLiu").put("What was the name of your first pet?\nMimi").toString(),
                    server.users.get(100009).optJSONArray("qa").toString());
        }
        // Once saved, the local profile marks the questions as enabled with 1.
        assertEquals(1, ProfileDao.getCurrentProfile().questionsEnabled);
    }

    @Test
    public void forgottenPasswordIsResetWithTheAnswersAndWrongAnswersAreRefused() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.signin_account_editor)).setText("100001");
        signIn.findViewById(R.id.signin_security_questions).performClick();
        SecurityActivity security = startNext(signIn, SecurityActivity.class);
        // The account typed on the sign-in screen is carried into the security screen's editor.
        assertEquals("100001", ((EditText) security.findViewById(R.id.change_mobile_code_editor)).getText().toString());
        security.findViewById(R.id.title_right_btn).performClick();
        waitFor(() -> security.mode == 4);
        assertEquals("What is your favourite book?",
                ((TextView) row(security, 2).findViewById(R.id.row_hint)).getText().toString());

        // A wrong third answer shows the check_easy_pwd toast and leaves the screen in mode 4.
        answer(security, "Hangzhou", "Doudou", "Dream of the Red Chamber");
        waitFor(() -> security.getString(R.string.check_easy_pwd).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, security.mode);

        answer(security, "Hangzhou", "Doudou", "Journey to the West");
        waitFor(() -> security.mode == 5);
        ((EditText) security.findViewById(R.id.confirm_password_editor)).setText("found_it9");
        security.findViewById(R.id.title_right_btn).performClick();
        waitFor(() -> security.isFinishing());

        // Signing in with the new password proves the reset reached the server.
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.signin_account_editor)).setText("100001");
        ((EditText) again.findViewById(R.id.signin_password_editor)).setText("found_it9");
        again.findViewById(R.id.signin_button).performClick();
        waitFor(() -> again.isFinishing());
        assertEquals("100001", com.brinotro.jjg.teacher.dao.AccountDao.getCurrentNum());
    }
}
