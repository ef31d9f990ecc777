/*
 * Tests a group's timeline with the timeline seed data: newest-first paging, a further page on
 * pull-up, voice playback, and opening a photo or a video.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brinotro.jjg.teacher.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A group's timeline: posts from the server, paging, voice playback, images and videos. */
public class TimelineTest extends TimelineTestBase {

    @Test
    public void timelinePagesNewestFirstPlaysVoiceAndOpensMedia() {
        // The 22 new notes and three seeded messages (m4, m3, m2) fill the first page of 25,
        // newest first. m1 only arrives with the next page.
        for (int i = 1; i <= 22; i++) {
            server.call("100002", "POST", "s/group/900002/msg", form("type", "1", "txt", "Note " + i));
        }
        GroupTimelineActivity timeline = openTimeline("100001");
        assertEquals(25, timeline.adapter.getCount());
        assertEquals("Note 22", timeline.adapter.getMessage(0).text);
        assertEquals("m2", timeline.adapter.getMessage(24).id);
        // The list is scrolled to its last row and the looper idled, so the pull-up gesture asks
        // for the older page.
        timeline.listView.setSelection(timeline.listView.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(timeline.listView);
        waitFor(() -> timeline.adapter.getCount() == 26);
        assertEquals("m1", timeline.adapter.getMessage(25).id);

        // Each media source reports a 4000 ms duration, so voice playback can start under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        row(timeline, "m2").footer.performClick();
        // Playback is seen through the row's flag icon switching to the ico_play_comment_select
        // drawable.
        waitFor(() -> shadowOf(row(timeline, "m2").flagIcon.getDrawable()).getCreatedFromResId() == R.drawable.ico_play_comment_select);

        // m3's icon opens the photo viewer and m4's opens the video player, each with its media
        // URL in an extra.
        row(timeline, "m3").bottomLeftIcon.performClick();
        Intent photo = shadowOf(timeline).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertTrue(photo.getStringExtra("com.brinotro.jjg.teacher.String").endsWith("/i/photo1"));
        row(timeline, "m4").bottomLeftIcon.performClick();
        Intent video = shadowOf(timeline).getNextStartedActivity();
        assertEquals(StreamingMediaPlayActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("com.brinotro.xdddev.streaming_activity.video_url").endsWith("/v/video1"));
    }
}
