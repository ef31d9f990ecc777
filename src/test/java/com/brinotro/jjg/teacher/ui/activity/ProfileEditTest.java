/*
 * Robolectric tests that drive the profile editor the way a user would, signed in as account
 * 100001 and starting from the settings screen. They change fields through list dialogs and
 * through screens started for a result, then save. Afterwards they read the in-process server's
 * user record, always under a lock on server. Each helper reads the latest dialog or the next
 * started intent, so calls must follow the clicks in the order a user would make them. A started
 * child screen has to be finished through forResult before the next screen is opened.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.entity.Area;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Editing my profile, from the settings. */
public class ProfileEditTest extends AppTest {

    /**
     * Builds the editor from the settings row so it is set up the same way as in the app. It then
     * polls until the profile has loaded, because the editor's fields are only checked after
     * profile is set.
     */
    private static ProfileEditActivity openProfile() {
        SettingActivity setting = SettingTest.openSettings("100001");
        setting.findViewById(R.id.info_list).performClick();
        ProfileEditActivity edit = startNext(setting, ProfileEditActivity.class);
        waitFor(() -> edit.profile != null);
        return edit;
    }

    private static String row(Activity activity, int rowId) {
        return ((TextView) activity.findViewById(rowId).findViewById(R.id.settingRowValue)).getText().toString();
    }

    /**
     * Finds the row of the newest list dialog whose label equals the given text, then taps it. The
     * search has no upper bound, so the caller must pass a label the dialog really shows.
     */
    private static void pickItem(String label) {
        android.widget.ListAdapter items = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        int which = 0;
        // Area items are matched by their name field and every other item by toString(). For
        // example, the province dialog's Area items compare name against "Zhejiang".
        while (!label.equals(items.getItem(which) instanceof Area ? ((Area) items.getItem(which)).name : items.getItem(which).toString())) {
            which++;
        }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    /** Runs the screen the given one started for a result, and hands its result back. */
    private static <T extends Activity> void forResult(Activity from, Class<T> cls, java.util.function.Consumer<T> user) {
        // Takes the intent that `from` started for a result and checks it targets cls. The child
        // is then built from that same intent, so the result delivered afterwards matches the
        // pending request.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(cls, intent).setup().get();
        user.accept(next);
        // Hands the child's result code and result intent back, as the framework would when the
        // child finishes.
        shadowOf(from).receiveResult(intent, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
    }

    @Test
    public void editAndSaveMyProfile() throws Exception {
        ProfileEditActivity edit = openProfile();
        assertEquals("Li Hua", edit.nameEdit.getText().toString());
        edit.nameEdit.setText("Li Hua Jr");
        edit.findViewById(R.id.profileGenderRow).performClick();
        pickItem("Female");
        assertEquals("Female", edit.genderText.getText().toString());
        edit.findViewById(R.id.profileAreaRow).performClick();
        // Picking a province opens a second dialog, and the next pickItem reads that newest dialog
        // to choose the city.
        pickItem("Zhejiang");
        pickItem("Ningbo");
        // The area row joins province and city with no separator: "Zhejiang" + "Ningbo" gives
        // "ZhejiangNingbo".
        assertEquals("ZhejiangNingbo", row(edit, R.id.profileAreaRow));
        edit.findViewById(R.id.profileSigRow).performClick();
        forResult(edit, MultilineEditorActivity.class, editor -> {
            assertEquals("Maths is everywhere", editor.editText.getText().toString());
            editor.editText.setText("Numbers and stars");
            editor.findViewById(R.id.title_right_btn).performClick();
        });
        edit.findViewById(R.id.profileAvatarRow).performClick();
        // Storage is marked mounted, both in the Android shadow and in StoragePaths, before the
        // photo grid starts. It is unmounted again after the grid returns.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoragePaths.setMounted(true);
        forResult(edit, PhotoGridActivity.class, grid -> {
            grid.findViewById(R.id.title_right_btn).performClick();
            Intent choose = shadowOf(grid).getNextStartedActivityForResult().intent;
            assertEquals(ImageChooseActivity.class.getName(), choose.getComponent().getClassName());
            // Writes a real 20×20 PNG into the image cache directory so the grid has a file it can
            // decode and show.
            File picture = new File(DownloadedImageCache.getImageDir(), "me.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            // Stands in for the image chooser's answer: Type 0, with the picture's path in the
            // String extra.
            shadowOf(grid).receiveResult(choose, Activity.RESULT_OK, new Intent()
                    .putExtra("com.brinotro.jjg.teacher.Type", 0).putExtra("com.brinotro.jjg.teacher.String", picture.getPath()));
            // Backs out only once the grid's adapter holds the one picked photo, so the photo is
            // part of the result returned to the editor.
            waitFor(() -> grid.adapter.getCount() == 1);
            grid.onBackPressed();
        });
        StoragePaths.setMounted(false);
        edit.findViewById(R.id.title_right_btn).performClick();
        // Saving posts to the server first, and the editor finishes afterwards, so the checks wait
        // for that.
        waitFor(() -> edit.isFinishing());
        String icon;
        synchronized (server) {
            JSONObject me = server.users.get(100001);
            assertEquals("Li Hua Jr", me.optString("name"));
            // The server stores the chosen Female as 2 and Zhejiang/Ningbo as city "330200".
            assertEquals(2, me.optInt("gender"));
            assertEquals("330200", me.optString("city"));
            assertEquals("Numbers and stars", me.optString("sig"));
            icon = me.optString("icon");
        }
        assertTrue(icon.contains("/2/"));

        // Shown again on a new visit, as the server holds it.
        ProfileEditActivity again = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        waitFor(() -> again.profile != null);
        assertEquals("Li Hua Jr", again.nameEdit.getText().toString());
        assertEquals(again.getString(R.string.common_female_label), row(again, R.id.profileGenderRow));
        assertEquals("ZhejiangNingbo", row(again, R.id.profileAreaRow));
        assertEquals("Numbers and stars", row(again, R.id.profileSigRow));
        assertEquals(icon, again.profile.icon);
    }

    @Test
    public void leavingWithChangesAsksFirstAndAnEmptyNameIsRefused() {
        // The first half shows that saving with an empty name opens the dialog_empty_name alert,
        // and that its neutral button keeps the editor open.
        ProfileEditActivity edit = openProfile();
        edit.nameEdit.setText("");
        edit.findViewById(R.id.title_right_btn).performClick();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(edit.getString(R.string.dialog_empty_name), shadowOf(refused).getMessage().toString());
        refused.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertFalse(edit.isFinishing());

        edit.nameEdit.setText("Someone Else");
        // Leaving after a change asks with the dialog_save_title dialog instead of finishing
        // straight away.
        edit.findViewById(R.id.title_left_btn).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(edit.getString(R.string.dialog_save_title), shadowOf(ask).getTitle().toString());
        assertFalse(edit.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work so the finish posted by the dialog button takes
        // effect. The server still holding "Li Hua" shows this path does not save the changed
        // name.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edit.isFinishing());
        synchronized (server) {
            assertEquals("Li Hua", server.users.get(100001).optString("name"));
        }
    }
}
