/*
 * Drives the app's two video screens against the test server. The streaming player is reached
 * through the parent class's timeline helpers: a tapped video message opens it, its surface is
 * created by hand and play is pressed. A download then shows progress, fills the video cache and
 * hands the cached file to the media player. The other player is built straight from intents, once
 * for a local file and once for a server URL. In both players a long press opens a menu whose
 * first item copies the video to external storage.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.media.VideoCache;
import com.brinotro.jjg.teacher.util.StoragePaths;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Videos: the streaming player over the timeline's videos, and the player of local or cached ones. */
public class MediaVideoTest extends MediaTestSupport {

    /**
     * Names the seed file the test server loads for every test in this class.
     */
    @Override
    protected String seedName() {
        return "seeds/media.json";
    }

    /**
     * Video downloads are addressed under the /2/jjg/v/ path, where pictures use /2/jjg/i/ in
     * fileUrl.
     */
    private static String videoUrl(String oid) {
        return server.baseUrl() + "/2/jjg/v/" + oid;
    }

    /** Holds a finger on the screen until the long press fires. */
    private static void longPress(Activity activity) {
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent. With no ACTION_UP following, idling the main looper for a
        // second lets the long-press timeout fire.
        activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static StreamingMediaPlayActivity playFromTimeline(String messageId) {
        GroupTimelineActivity timeline = openTimeline("100001");
        tapMedia(timeline, messageId);
        StreamingMediaPlayActivity player = startNext(timeline, StreamingMediaPlayActivity.class);
        // Robolectric's fake holder never runs its callbacks on its own, so the surface is created
        // here before play is pressed.
        createSurface((SurfaceView) player.findViewById(R.id.surface_view));
        player.findViewById(R.id.play_button).performClick();
        return player;
    }

    @Test
    public void timelineVideoDownloadsWithProgressPlaysAndIsSaved() {
        // Every data source reports a 3000 ms duration and no preparation delay, so prepare
        // completes at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        StreamingMediaPlayActivity player = playFromTimeline("m2");
        // While the clip downloads, the latest dialog is the progress dialog with its circular
        // bar.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNotNull(progress.findViewById(R.id.circleProgressBar));
        // State 2 is reached after the download, when the media player is playing the cached file,
        // as the asserts below check.
        waitFor(() -> player.playerState == 2);
        // Robolectric's removeDialog drops the managed dialog without dismissing it.
        assertNull(shadowOf(player).getDialogById(10));
        String cached = VideoCache.getInstance().findExistingFile(videoUrl("clip1"));
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(cached), shadowOf(player.mediaPlayer).getDataSource());
        assertTrue(player.mediaPlayer.isPlaying());

        // The long press moves the player to state 3 and shows the menu. Item 0 saves the cached
        // clip to its external path, and the player returns to state 2.
        longPress(player);
        assertEquals(3, player.playerState);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> player.playerState == 2);
        assertTrue(new File(VideoCache.getInstance().getExternalFilePath(videoUrl("clip1"))).exists());
    }

    @Test
    public void aDownloadTheServerRefusesShowsItsMessage() {
        // The server refuses message m3's video: its message is toasted, nothing lands in the
        // cache and no media player is made.
        StreamingMediaPlayActivity player = playFromTimeline("m3");
        waitFor(() -> "This video was removed by the school".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(VideoCache.getInstance().findExistingFile(videoUrl("clip2")));
        assertNull(player.mediaPlayer);
    }

    @Test
    public void videoPlayerPlaysALocalVideoAndACachedOneAndSavesIt() throws Exception {
        // This test builds the players directly rather than through openHome, so it mounts the SD
        // card itself.
        mountStorage();
        File local = new File(VideoCache.getInstance().getTempFilePath());
        // A few bytes make the temp file exist and non-empty, so there is a real path for the
        // player to take.
        Files.write(local.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // With the path and the flag extra, pressing play sets the video view to that same path,
        // not to a cached copy.
        Intent own = new Intent().putExtra("com.brinotro.jjg.teacher.String", local.getPath())
                .putExtra("com.brinotro.jjg.teacher.flag", true);
        VideoPlayActivity localPlayer = Robolectric.buildActivity(VideoPlayActivity.class, own).setup().get();
        localPlayer.findViewById(R.id.playBtn).performClick();
        assertEquals(local.getPath(), shadowOf(localPlayer.videoView).getVideoPath());

        String url = videoUrl("clip1");
        // With direct_play and a URL, the screen downloads the clip on start and plays the cached
        // file. That is why the test waits for a video path to appear.
        Intent remote = new Intent().putExtra("com.brinotro.jjg.teacher.String", url).putExtra("direct_play", true);
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, remote).setup().get();
        waitFor(() -> shadowOf(player.videoView).getVideoPath() != null);
        assertEquals(VideoCache.getInstance().findExistingFile(url), shadowOf(player.videoView).getVideoPath());
        longPress(player);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(new File(VideoCache.getInstance().getExternalFilePath(url)).exists());
        // After saving, the toast names the app's directory on storage.
        assertEquals(player.getString(R.string.video_saved_to, StoragePaths.getJJGAppDirectory()), ShadowToast.getTextOfLatestToast());
    }
}
