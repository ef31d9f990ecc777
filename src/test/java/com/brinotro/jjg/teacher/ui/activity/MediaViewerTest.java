/*
 * Runs on the media seed and checks two things: the path from a timeline message's picture to the
 * full-screen viewer, and the downloaded image cache itself. The first test renders the timeline
 * rows so message m1's picture is fetched at medium size. It then taps the picture, long-presses
 * the viewer, confirms saving and waits for the saved file and the toast. The second test shows
 * that a URL misses the cache until a PictureDownloadTask has run. After that, the URL decodes to
 * a bitmap held in memory for that size only.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.request.PictureDownloadTask;
import com.brinotro.jjg.teacher.request.PictureSize;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The full-screen picture viewer over the server's pictures, and the image cache behind it. */
public class MediaViewerTest extends MediaTestSupport {

    @Override
    protected String seedName() {
        return "seeds/media.json";
    }

    @Test
    public void aTimelinePictureShowsFullScreenAndIsSaved() {
        // Rendering each row with getView is what makes the timeline start fetching the pictures.
        GroupTimelineActivity timeline = openTimeline("100001");
        // the row shows the picture before it is tapped
        for (int i = 0; i < timeline.adapter.getCount(); i++) {
            timeline.adapter.getView(i, null, timeline.listView);
        }
        String img = JmessageDao.findJmessage("m1").img;
        // The tap waits until m1's medium picture exists on disk.
        waitFor(() -> DownloadedImageCache.getInstance().getExistingPath(img, PictureSize.MEDIUM) != null);
        tapMedia(timeline, "m1");
        PhotoViewActivity viewer = startNext(timeline, PhotoViewActivity.class);
        waitFor(() -> viewer.imageView != null);
        assertNotNull(viewer.bitmap);
        // A long press on the viewer's image opens the save dialog, and its positive button saves.
        assertTrue(viewer.imageView.performLongClick());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The saved file's path comes from the cache for the viewer's current URL. Saving is
        // finished once that file and a toast both exist.
        String saved = DownloadedImageCache.getInstance().getExternalFilePath(viewer.currentUrl);
        waitFor(() -> new File(saved).exists() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(viewer.getString(R.string.picture_saved_to, com.brinotro.jjg.teacher.util.StoragePaths.getJJGAppDirectory()),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageCacheMissesUntilDownloadedThenHitsInMemory() {
        mountStorage();
        String url = fileUrl("photo2");
        DownloadedImageCache cache = DownloadedImageCache.getInstance();
        assertNull(cache.getCachedBitmap(url, PictureSize.MEDIUM));
        // Before any download, both the memory lookup and the disk load give null.
        assertNull(cache.loadBitmap(url, PictureSize.MEDIUM, 0, 0, false));

        // Run with execute(null). The next line already finds the downloaded file.
        new PictureDownloadTask(cache, url, PictureSize.MEDIUM).execute(null);
        Bitmap decoded = cache.loadBitmap(url, PictureSize.MEDIUM, 0, 0, false);
        assertEquals(240, decoded.getWidth());
        // The first decode is stored in memory, so the lookup and a second load return the same
        // bitmap object.
        assertSame(decoded, cache.getCachedBitmap(url, PictureSize.MEDIUM));
        assertSame(decoded, cache.loadBitmap(url, PictureSize.MEDIUM, 0, 0, false));
        // Entries are kept per size, so the thumbnail size still misses.
        assertNull(cache.getCachedBitmap(url, PictureSize.THUMBNAIL));
    }
}
