/*
 * Exercises GroupEditActivity opened from the group list: saving the name, description, privacy
 * and disable-quit setting, replacing the cover, closing the group with the password, and an admin
 * quitting. Each test acts through views and dialogs, waits for the activity to finish, then
 * checks the toast and the server's stored group through group() and has(). The cover test needs
 * mounted external storage and a known file server host. It resets the mount flag afterwards so
 * the other tests keep their setup.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Edit a group (name, description, privacy, disable quit, cover); close it with the password; quit it. */
public class GroupEditTest extends GroupTestBase {

    /**
     * Reads the right-hand state label of a settings row, the text that shows its current choice.
     */
    private static String state(GroupEditActivity e, int row) {
        return ((TextView) e.findViewById(row).findViewById(R.id.right_state)).getText().toString();
    }

    /**
     * Taps the bottom button, types into the dialog's input field and confirms. It returns that
     * dialog so callers can detect when a different one appears.
     */
    private static AlertDialog enterPassword(GroupEditActivity e, String password) {
        e.findViewById(R.id.bottom_button).performClick();
        // Relies on the password dialog being the latest AlertDialog right after the tap.
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.input)).setText(password);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return d;
    }

    @Test
    public void editNameDescriptionPrivacyAndDisableQuit() throws Exception {
        GroupEditActivity e = open("100001", "900002", GroupEditActivity.class);
        assertEquals("Public", state(e, R.id.group_secret));
        assertEquals("Allowed", state(e, R.id.disable_quit));
        // Starts with a name another group already holds, so the save is refused and the screen
        // must stay open.
        e.nameEdit.setText("Class 3-1 Home and School");
        e.findViewById(R.id.title_right_btn).performClick();
        waitFor(() -> dialog() != null && String.valueOf(shadowOf(dialog()).getMessage()).contains("already taken"));
        // The neutral button dismisses the refusal; the activity then puts focus back on the name
        // field, which the next wait checks.
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(e.nameEdit::hasFocus);
        assertFalse(e.isFinishing());
        e.nameEdit.setText("Maths Team");
        e.descEdit.setText("Plans for term two");
        // The privacy and disable-quit rows each open a choice dialog; clickItem picks the option
        // by its text.
        e.findViewById(R.id.group_secret).performClick();
        clickItem(dialog(), "Private");
        e.findViewById(R.id.disable_quit).performClick();
        clickItem(dialog(), "Not allowed");
        assertEquals("Private", state(e, R.id.group_secret));
        e.findViewById(R.id.title_right_btn).performClick();
        // Finishing is the sign that the server accepted the save; the toast and stored fields are
        // read only after it.
        waitFor(e::isFinishing);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        JSONObject g = group(900002);
        assertEquals("Maths Team", g.getString("name"));
        assertEquals("Plans for term two", g.getString("desc"));
        assertEquals(1, g.getInt("secret"));
        assertEquals(1, g.getInt("disableQuit"));
    }

    @Test
    public void changeTheCover() throws Exception {
        // Two switches are set: Robolectric's storage state and the app's own StoragePaths flag.
        // The finally block turns the app flag off again.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoragePaths.setMounted(true);
        try {
            signIn("100001", "teach123");
            Robolectric.buildActivity(MainActivity.class).setup();
            // Waits after building the main screen until the file server host is known, before
            // opening the editor.
            waitFor(() -> JJGApp.getFileServerHost() != null);
            // list() opens the group list with the session already signed in above, without
            // signing in again.
            GroupEditActivity e = open(list(), "900002", GroupEditActivity.class);
            e.findViewById(R.id.group_cover).performClick();
            PhotoGridActivity grid = startNext(e, PhotoGridActivity.class);
            grid.findViewById(R.id.title_right_btn).performClick();
            // Keeps the picker intent so the result below is delivered to that exact request.
            Intent choose = shadowOf(grid).getNextStartedActivityForResult().intent;
            // Writes a real 20x20 PNG into the image cache directory, so the activity gets a
            // readable picture file.
            File picture = new File(DownloadedImageCache.getImageDir(), "cover.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The result carries the picture's path in the extra the grid reads.
            shadowOf(grid).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("com.brinotro.jjg.teacher.String", picture.getPath()));
            // One photo in the grid is the sign that the upload finished and the cover was stored.
            waitFor(() -> grid.adapter.getCount() == 1);
            String cover = group(900002).getString("cover");
            assertTrue(cover.startsWith(server.baseUrl() + "/2/"));
            // the grid shows the new cover's thumbnail, fetched by the image loader
            GridView photos = grid.findViewById(R.id.photo_grid);
            grid.adapter.getView(0, null, photos);
            waitFor(() -> DownloadedImageCache.getInstance().getCachedBitmap(cover, PictureSize.THUMBNAIL) != null);
            grid.onBackPressed();
            // Returns the grid's result to the editor as the answer to the request the editor
            // started, so the editor updates its group's cover.
            shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
            assertEquals(cover, e.group.cover);
        } finally {
            StoragePaths.setMounted(false); // the phone without its SD card, as the other tests expect
        }
    }

    @Test
    public void closeWithThePassword() throws Exception {
        GroupEditActivity e = open("100001", "900002", GroupEditActivity.class);
        assertEquals("Close the group", ((TextView) e.findViewById(R.id.bottom_button)).getText().toString());
        // teach123 is the same password used to sign in, so the server accepts the close.
        enterPassword(e, "teach123");
        waitFor(e::isFinishing);
        assertEquals("Group closed", ShadowToast.getTextOfLatestToast());
        // optBoolean gives false when closed is absent, so a missing flag would fail this assert.
        assertTrue(group(900002).optBoolean("closed"));
    }

    /** A wrong password: the server refuses, the screen says so and closes; the group stays open. */
    @Test
    public void aWrongPasswordRefusesTheClose() throws Exception {
        GroupEditActivity e = open("100001", "900002", GroupEditActivity.class);
        AlertDialog passwordDialog = enterPassword(e, "wrong123");
        // The refusal comes as a new dialog, so the wait compares against the password dialog
        // instance rather than checking for any dialog.
        waitFor(() -> dialog() != passwordDialog);
        assertEquals("The group was not closed: wrong password", shadowOf(dialog()).getMessage().toString());
        // Dismissing the refusal is what closes the screen.
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(e::isFinishing);
        assertFalse(group(900002).optBoolean("closed"));
    }

    /** An admin may quit but not close, and only the owner sees the disable-quit setting. */
    @Test
    public void anAdminQuits() throws Exception {
        GroupEditActivity e = open("100002", "900001", GroupEditActivity.class);
        assertEquals(View.GONE, e.findViewById(R.id.disable_quit_area).getVisibility());
        assertEquals("Quit the group", ((TextView) e.findViewById(R.id.bottom_button)).getText().toString());
        e.findViewById(R.id.bottom_button).performClick();
        // The positive button confirms the quit.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(e::isFinishing);
        assertEquals("You left the group", ShadowToast.getTextOfLatestToast());
        JSONObject g = group(900001);
        // Leaving removes the user from both the members and the admin lists.
        assertFalse(has(g, "members", 100002));
        assertFalse(has(g, "admin", 100002));
    }
}
