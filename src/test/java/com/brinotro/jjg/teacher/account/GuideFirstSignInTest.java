/*
 * Tests the first sign-in guide for account 100004, which signs in with its initial password.
 * openGuide signs in, builds MainActivity, confirms its first-run popup and builds the guide from
 * the intent started for request code 30. It keeps both that intent and the home screen in fields,
 * so the guide's result can be handed back later. step reports which page of the flipper is shown,
 * submitPassword returns the text of the dialog a password attempt leads to, and signInAtServer
 * checks which password the server accepts.
 */
package com.brinotro.jjg.teacher.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.ui.activity.GuideFirstSignInActivity;
import com.brinotro.jjg.teacher.ui.activity.ImageChooseActivity;
import com.brinotro.jjg.teacher.ui.activity.MainActivity;
import com.brinotro.jjg.teacher.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The first sign-in guide of a teacher whose server flag says the password is the initial one. */
public class GuideFirstSignInTest extends AppTest {

    /**
     * Set by openGuide; later receives the guide's result.
     */
    private MainActivity main;
    private Intent guideRequest;

    /** Signs 100004 in, and opens the guide from the home screen's first-run popup. */
    private GuideFirstSignInActivity openGuide() {
        // 888888 is the initial password the guide then carries in a hidden field.
        signIn("100004", "888888");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.guide_popup_view).getVisibility());
        main.findViewById(R.id.section_popup_confirm).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The guide is requested with code 30, and its result is delivered back with this same
        // intent.
        assertEquals(30, started.requestCode);
        guideRequest = started.intent;
        return Robolectric.buildActivity(GuideFirstSignInActivity.class, guideRequest).setup().get();
    }

    private static int step(GuideFirstSignInActivity guide) {
        // Index 0 is the password step; index 1 is the name, gender and avatar step.
        return ((ViewFlipper) guide.findViewById(R.id.flipper)).getDisplayedChild();
    }

    /** Types the new password, taps Next, and returns the message of the dialog it leads to. */
    private static String submitPassword(GuideFirstSignInActivity guide, String password) {
        ((EditText) guide.findViewById(R.id.confirm_password)).setText(password);
        // Reset so that an earlier dialog is not taken as this attempt's dialog.
        ShadowAlertDialog.reset();
        guide.findViewById(R.id.step_next_btn).performClick();
        // Skips the progress dialog and waits for the one that carries the message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static JSONObject signInAtServer(String password) {
        // A null user sends the sign-in without a token.
        return server.call(null, "POST", "signin", Map.<String, Object>of("account", "100004", "password", password));
    }

    @Test
    public void changesPasswordThenSavesNameGenderAndAvatar() throws Exception {
        GuideFirstSignInActivity guide = openGuide();
        EditText initPassword = (EditText) guide.findViewById(R.id.init_password);
        // The old password field is hidden but prefilled with the password used to sign in.
        assertEquals(View.GONE, initPassword.getVisibility());
        assertEquals("888888", initPassword.getText().toString());

        // Step 1: the new password; the server then takes only the new one.
        ((EditText) guide.findViewById(R.id.confirm_password)).setText("newpass1");
        guide.findViewById(R.id.step_next_btn).performClick();
        // The flipper moves to index 1 only after the change is accepted.
        waitFor(() -> step(guide) == 1);
        // Afterwards the server refuses 888888 with error 401 and accepts newpass1.
        assertEquals(401, signInAtServer("888888").optInt("error"));
        assertTrue(signInAtServer("newpass1").has("data"));

        // Step 2: name and gender, then the avatar as ImageChooseActivity returns it (type 0,
        // the cropped file); the upload keeps the picked gender.
        ((EditText) guide.findViewById(R.id.common_setting_value)).setText("Chen Li");
        guide.findViewById(R.id.step_gender_row).performClick();
        // Item 1 is male; it shows as word_male and is saved on the server as gender 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(guide.getString(R.string.word_male), ((TextView) guide.findViewById(R.id.setting_value_text)).getText().toString());
        File png = new File(guide.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A blank 48 by 48 PNG in the cache directory stands as the cropped file that
            // ImageChooseActivity would return.
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Storage is marked mounted only for this click; finally restores it even if the click
        // throws.
        StoragePaths.setMounted(true);
        try {
            guide.findViewById(R.id.step_avatar_row).performClick();
        } finally {
            StoragePaths.setMounted(false);
        }
        IntentForResult choose = shadowOf(guide).getNextStartedActivityForResult();
        assertEquals(ImageChooseActivity.class.getName(), choose.intent.getComponent().getClassName());
        // The avatar is chosen with Type 0, and the result carries the same type together with the
        // file's path.
        assertEquals(0, choose.intent.getIntExtra("com.brinotro.jjg.teacher.Type", -1));
        shadowOf(guide).receiveResult(choose.intent, Activity.RESULT_OK, new Intent()
                .putExtra("com.brinotro.jjg.teacher.Type", 0).putExtra("com.brinotro.jjg.teacher.String", png.getPath()));
        // The success toast marks the end of the upload.
        waitFor(() -> guide.getString(R.string.tip_submit_signin_ok).equals(ShadowToast.getTextOfLatestToast()));
        // The title's right button finishes the guide.
        guide.findViewById(R.id.title_right_btn).performClick();
        waitFor(() -> guide.isFinishing());
        synchronized (server) {
            JSONObject user = server.users.get(100004);
            assertEquals("Chen Li", user.optString("name"));
            assertEquals(1, user.optInt("gender"));
            // The name, gender and icon come from separate saves, yet all three must hold on the
            // server; the icon URL starts with the base URL followed by "/2/".
            assertTrue(user.optString("icon").startsWith(server.baseUrl() + "/2/"));
        }

        // The home screen gets the guide's result, which ends the first run.
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        // The first-run flag stays set until the home screen handles the result.
        assertTrue(DictionaryDao.isFirstTime());
        shadowOf(main).receiveResult(guideRequest, shadowOf(guide).getResultCode(), null);
        // Handing RESULT_OK to the home screen with the guide's request intent clears the
        // first-run flag.
        assertFalse(DictionaryDao.isFirstTime());
    }

    @Test
    public void stepOneRefusesShortSameOrMismatchedPasswords() {
        GuideFirstSignInActivity guide = openGuide();
        // Five characters are refused as too short.
        assertEquals(guide.getString(R.string.password_too_short), submitPassword(guide, "abc12"));
        // Reusing the initial password is refused.
        assertEquals(guide.getString(R.string.password_same_as_old), submitPassword(guide, "888888"));

        // The password was changed elsewhere since this sign-in: the server refuses the old one.
        assertTrue(server.call("100004", "POST", "s/me/password",
                Map.<String, Object>of("oldPassword", "888888", "password", "other99")).has("data"));
        // The guide sends 888888 as the old password; the server's refusal is shown as the
        // initial-password error.
        assertEquals(guide.getString(R.string.hint_init_password_error), submitPassword(guide, "newpass1"));
        // A refusal keeps the guide on its first step.
        assertEquals(0, step(guide));
        // The password changed outside the guide is still the one the server accepts.
        assertTrue(signInAtServer("other99").has("data"));
    }
}
