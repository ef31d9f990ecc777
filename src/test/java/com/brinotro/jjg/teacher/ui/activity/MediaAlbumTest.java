/*
 * Covers the album grid for my avatars and for a group's covers, and the system covers a group can
 * use. Images are first posted to the test server. The album is then opened from the profile or
 * group editor, and the gallery over it sets or deletes an image, checked both on the server and
 * in the local store. Each screen is taken as the next activity started by the one before, so the
 * clicks must follow the order in which the app opens its screens.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.dao.ProfileDao;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** My avatars and a group's covers: the album grid, the gallery over it, and the system covers. */
public class MediaAlbumTest extends MediaTestSupport {

    @Test
    public void myAvatarsSwipeSetAndDelete() {
        // Three avatars are posted in turn, and the album lists the newest, face3, first.
        for (String face : new String[] {"face1", "face2", "face3"}) {
            server.call("100001", "POST", "s/change/icon", Map.of("attachment", "{\"oid\":\"" + face + "\"}"));
        }
        openHome("100001");
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        edit.findViewById(R.id.profileAvatarRow).performClick();
        PhotoGridActivity grid = startNext(edit, PhotoGridActivity.class);
        waitFor(() -> grid.adapter.getCount() == 3);
        assertEquals(fileUrl("face3"), grid.adapter.getUrls().get(0));

        ((GridView) grid.findViewById(R.id.photo_grid)).performItemClick(null, 0, 0);
        GalleryCoverIconActivity gallery = startNext(grid, GalleryCoverIconActivity.class);
        swipeLeft(gallery.viewPager);
        assertEquals("2/3", ((android.widget.TextView) gallery.findViewById(R.id.title_middle_text)).getText().toString());
        // Setting the shown image asks for confirmation. The gallery finishes only after the
        // change is done, and then both the server and the local profile hold face2.
        gallery.findViewById(R.id.gallery_cover_view_scan_bt_cover).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> gallery.isFinishing());
        synchronized (server) {
            assertEquals(fileUrl("face2"), server.users.get(100001).optString("icon"));
        }
        assertEquals(fileUrl("face2"), ProfileDao.getCurrentProfile().icon);

        ((GridView) grid.findViewById(R.id.photo_grid)).performItemClick(null, 2, 2);
        GalleryCoverIconActivity again = startNext(grid, GalleryCoverIconActivity.class);
        // Deleting after confirmation leaves two images; the title then reads 2/2 and the server
        // keeps two icons.
        again.findViewById(R.id.title_right_img).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> again.photoUrls.size() == 2);
        assertEquals("2/2", ((android.widget.TextView) again.findViewById(R.id.title_middle_text)).getText().toString());
        synchronized (server) {
            assertEquals(2, server.icons.get(100001).size());
        }
        // The back button ends the gallery, and its result intent is handed to the grid, which
        // then shows two cells.
        again.findViewById(R.id.title_left_btn).performClick();
        shadowOf(grid).receiveResult(shadowOf(grid).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                shadowOf(again).getResultIntent());
        assertEquals(2, grid.adapter.getCount());
    }

    @Test
    public void aGroupCoverFromItsAlbum() {
        // The album lists cover3 before cover2, so one swipe left from position 0 reaches cover2.
        for (String cover : new String[] {"cover2", "cover3"}) {
            server.call("100001", "POST", "s/group/900001/change/cover", Map.of("attachment", "{\"oid\":\"" + cover + "\"}"));
        }
        openHome("100001");
        Intent open = new Intent().putExtra("com.brinotro.jjg.teacher.Object", JgroupDao.findJgroup("900001"));
        GroupEditActivity edit = Robolectric.buildActivity(GroupEditActivity.class, open).setup().get();
        edit.findViewById(R.id.group_cover).performClick();
        PhotoGridActivity grid = startNext(edit, PhotoGridActivity.class);
        // The cover album shows two cells.
        waitFor(() -> grid.adapter.getCount() == 2);
        ((GridView) grid.findViewById(R.id.photo_grid)).performItemClick(null, 0, 0);
        GalleryCoverIconActivity gallery = startNext(grid, GalleryCoverIconActivity.class);
        swipeLeft(gallery.viewPager);
        gallery.findViewById(R.id.gallery_cover_view_scan_bt_cover).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> gallery.isFinishing());
        synchronized (server) {
            // The server's group and the locally stored group both take the cover2 URL.
            assertEquals(fileUrl("cover2"), server.groups.get(900001L).optString("cover"));
        }
        assertEquals(fileUrl("cover2"), JgroupDao.findJgroup("900001").cover);
    }

    @Test
    public void systemCoverForAGroup() {
        openHome("100001");
        Intent open = new Intent().putExtra("com.brinotro.jjg.teacher.Object", JgroupDao.findJgroup("900001"));
        GroupEditActivity edit = Robolectric.buildActivity(GroupEditActivity.class, open).setup().get();
        edit.findViewById(R.id.group_cover).performClick();
        PhotoGridActivity grid = startNext(edit, PhotoGridActivity.class);
        // With no covers posted, the album is empty. The test waits until loading has stopped and
        // the empty view shows.
        waitFor(() -> !grid.loading && grid.emptyView.getVisibility() == android.view.View.VISIBLE);
        grid.findViewById(R.id.title_right_btn).performClick();
        ImageChooseActivity choose = startNext(grid, ImageChooseActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 of the chooser dialog opens the system covers.
        shadowOf(dialog).clickOnItem(2);
        SystemCoversActivity covers = startNext(choose, SystemCoversActivity.class);
        // Three system covers load. Tapping the second and confirming sets the group cover to the
        // cover2 URL.
        waitFor(() -> covers.covers != null && covers.covers.size() == 3);
        tapItem(covers.coverList, 1);
        covers.findViewById(R.id.title_right_btn).performClick();
        waitFor(() -> covers.isFinishing());
        synchronized (server) {
            assertEquals(fileUrl("cover2"), server.groups.get(900001L).optString("cover"));
        }
        assertEquals(fileUrl("cover2"), JgroupDao.findJgroup("900001").cover);
    }
}
