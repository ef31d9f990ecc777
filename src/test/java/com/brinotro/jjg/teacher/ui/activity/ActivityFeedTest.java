/*
 * Checks the feed of events on the signed-in teacher's posts, built from actions that other
 * accounts take on the in-process server before the screen opens. openFeed signs in as 100001,
 * opens the feed from the home menu and waits for the expected row count. text renders one adapter
 * row into its visible text. The first test reads the rows newest first and follows a row into the
 * post's details; the second deletes the post on the server first and checks that its details
 * screen closes.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.brinotro.jjg.teacher.ui.MenuType;

import org.junit.Test;

/** The activity feed: comments, emotions and group events on my posts; a tap opens the post. */
public class ActivityFeedTest extends TimelineTestBase {

    @Test
    public void feedListsCommentsEmotionsAndGroupEventsAndOpensThePost() {
        // 100002 reacts to post m1 and 100003 leaves group 900002, which puts two new events above
        // the existing comment.
        server.call("100002", "POST", "s/msg/m1/emotion", form("emotion", "3"));
        server.call("100003", "POST", "s/group/900002/quit", null);
        ActivityActivity feed = openFeed(3);
        assertTrue(text(feed, 0).contains("Zhang Wei left Maths Teaching Group"));
        assertTrue(text(feed, 1).contains("Wang Fang reacted to your message"));
        assertTrue(text(feed, 2).contains("Thanks, I will fetch them."));
        feed.listView.performItemClick(null, 1, 0);
        // This tap must start nothing; getNextStartedActivity returns null when no activity was
        // started.
        assertEquals(null, shadowOf(feed).getNextStartedActivity());
        feed.listView.performItemClick(null, 3, 0);
        JmessageDetailsActivity details = startNext(feed, JmessageDetailsActivity.class);
        // The comments load after the screen opens, so the test waits for both of them before
        // reading.
        waitFor(() -> details.commentAdapter.getCount() == 2);
        assertEquals("Unit 4 worksheets are in the staff room.|Thanks, I will fetch them.|", comments(details));
    }

    @Test
    public void aPostDeletedOnTheServerAndNeverStoredClosesItsScreen() {
        server.call("100002", "POST", "s/msg/m1/emotion", form("emotion", "3"));
        // The post is deleted before the feed opens, so the app never stored it and its details
        // screen has nothing to show.
        server.call("100001", "DELETE", "s/msg/m1", null);
        ActivityActivity feed = openFeed(2);
        feed.listView.performItemClick(null, 1, 0);
        JmessageDetailsActivity details = startNext(feed, JmessageDetailsActivity.class);
        waitFor(details::isFinishing);
        // The details screen closes itself with RESULT_OK rather than staying open and empty.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
    }

    /** Signs in and opens the feed from the home menu, once it lists that many rows. */
    static ActivityActivity openFeed(int rows) {
        MainActivity main = openHome("100001");
        openMenu(main, MenuType.MENU_ACTIVITIES);
        ActivityActivity feed = startNext(main, ActivityActivity.class);
        // Waiting on the row count rather than only the screen makes sure the feed's load has
        // finished before callers read any rows.
        waitFor(() -> feed.adapter.getCount() == rows);
        return feed;
    }

    static String text(ActivityActivity feed, int position) {
        // A fresh row view is built with no view to reuse, so its text comes from the adapter's
        // current data rather than from what is on screen.
        return AppTestViews.text(feed.adapter.getView(position, null, feed.listView));
    }
}
