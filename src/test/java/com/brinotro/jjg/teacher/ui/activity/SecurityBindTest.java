/*
 * Tests binding an e-mail address and a mobile number for account 100009, reaching the bind screen
 * through settings and then the security menu. openBind stores the security screen and the intent
 * it started for a result in fields. shownAfter uses both to return the bind screen's result and
 * read the menu row, so openBind must run first in each test. The server's user record is checked
 * under a lock on server.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Binding an e-mail address and a mobile number, from the security screen. */
public class SecurityBindTest extends AppTest {

    private SecurityActivity security;

    private Intent bindIntent;

    private SecurityBindActivity openBind(int row) {
        SettingActivity setting = SettingTest.openSettings("100009");
        setting.findViewById(R.id.questions_list).performClick();
        security = startNext(setting, SecurityActivity.class);
        security.findViewById(row).performClick();
        // The bind screen is built from the intent the security screen started for a result, so
        // its result can be handed back to that screen.
        bindIntent = shadowOf(security).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SecurityBindActivity.class, bindIntent).setup().get();
    }

    /** Hands the bind screen's result back and reads what the security menu now shows on the row. */
    private String shownAfter(SecurityBindActivity bind, int row) {
        // The result is only read after the bind screen is finishing, which happens once the
        // server has answered.
        waitFor(() -> bind.isFinishing());
        shadowOf(security).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        return ((TextView) security.findViewById(row).findViewById(R.id.reset_password_way_subtitle)).getText().toString();
    }

    @Test
    public void bindAnEmailAddress() {
        SecurityBindActivity bind = openBind(R.id.row_change_email);
        bind.inputView.setText("zhaomin@sunshine.edu.cn");
        bind.findViewById(R.id.action_button).performClick();
        assertEquals("zhaomin@sunshine.edu.cn", shownAfter(bind, R.id.row_change_email));
        synchronized (server) {
            assertEquals("zhaomin@sunshine.edu.cn", server.users.get(100009).optString("email"));
        }
    }

    @Test
    public void bindAMobileNumberWithTheCodeSentAndAWrongCodeIsRefused() {
        SecurityBindActivity bind = openBind(R.id.row_change_mobile);
        bind.inputView.setText("13912345678");
        bind.findViewById(R.id.action_button).performClick();
        // The code panel shows only after the server has sent a code; server.vcode then reads the
        // code issued to 100009.
        waitFor(() -> bind.findViewById(R.id.security_bind_sms_panel).getVisibility() == View.VISIBLE);
        String code = server.vcode(100009);

        // Chooses a code that always differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        bind.codeInput.setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.action_button).performClick();
        // A ProgressDialog is also an AlertDialog, so the wait skips it and stops at the alert the
        // server's answer produces.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals(bind.getString(R.string.bind_code_wrong), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(bind.isFinishing());
        synchronized (server) {
            assertEquals("", server.users.get(100009).optString("mobile"));
        }

        // The real code is retried on the same screen, which the wrong code left open.
        bind.codeInput.setText(code);
        bind.findViewById(R.id.action_button).performClick();
        assertEquals("13912345678", shownAfter(bind, R.id.row_change_mobile));
        synchronized (server) {
            assertEquals("13912345678", server.users.get(100009).optString("mobile"));
        }
    }
}
