/*
 * Tests the settings screen. openSettings signs in, waits for the home screen's profile, and taps
 * the settings entry. The other screen tests reuse it to reach settings. The test checks the
 * intent each settings row starts, then clearing the image cache and the update check.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, from the home menu. */
public class SettingTest extends AppTest {

    static SettingActivity openSettings(String num) {
        signIn(num, "teach123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ProfileDao.getCurrentProfile() != null);
        GridView grid = (GridView) main.findViewById(R.id.pager_item_2).findViewById(R.id.grid_view_tab);
        // Position 3 of the second page's tab grid is the settings entry; no item view is needed
        // to fire the click.
        grid.performItemClick(null, 3, 3);
        return startNext(main, SettingActivity.class);
    }

    private static Intent click(SettingActivity setting, int viewId) {
        setting.findViewById(viewId).performClick();
        // Each click's intent is taken from the queue, so the next call reads the intent of its
        // own click.
        return shadowOf(setting).getNextStartedActivity();
    }

    @Test
    public void settingsOpenTheirScreensClearTheCacheAndCheckForAnUpdate() throws Exception {
        SettingActivity setting = openSettings("100001");
        assertEquals(ProfileEditActivity.class.getName(), click(setting, R.id.info_list).getComponent().getClassName());
        Intent security = click(setting, R.id.questions_list);
        assertEquals(SecurityActivity.class.getName(), security.getComponent().getClassName());
        // The security screen is started with Type 6; the default -1 would show the extra is
        // missing.
        assertEquals(6, security.getIntExtra("com.brinotro.jjg.teacher.Type", -1));
        Intent agreement = click(setting, R.id.agreement_list);
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // The String extra is an array of the page title and the asset URL of the agreement.
        assertArrayEquals(new String[] {setting.getString(R.string.agreement),
                "file:///android_asset/" + setting.getString(R.string.agreement_address)},
                agreement.getStringArrayExtra("com.brinotro.jjg.teacher.String"));
        // The title bar's right action (shown without a label or icon) opens account management.
        assertEquals(AccountManageActivity.class.getName(), click(setting, R.id.title_right_btn).getComponent().getClassName());

        // Creates a file in the image cache so that clearing the cache, confirmed with the
        // dialog's positive button, can be seen as the file disappearing.
        File cached = new File(DownloadedImageCache.getImageDir(), "cached.jpg");
        assertTrue(cached.createNewFile());
        setting.findViewById(R.id.version_list).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !cached.exists());

        setting.findViewById(R.id.sync_list).performClick();
        // The update check ends with the update_csd toast.
        waitFor(() -> setting.getString(R.string.update_csd).equals(ShadowToast.getTextOfLatestToast()));
    }
}
