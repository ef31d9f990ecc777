/*
 * Exercises the message details screen against the test server. It covers paging through comments,
 * posting text and voice comments, deleting a comment and then the post, reactions, copying, the
 * visitor and reader lists, and opening a post from a comment notification. Tests set up server
 * state with server.call on behalf of given users, open screens through TimelineTestBase helpers,
 * and compare the screen with the server's messages read under its lock. The static helpers read
 * server data or list rows so that the tests stay short.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.entity.Comment;
import com.brinotro.jjg.teacher.services.BackgroundService;
import com.brinotro.jjg.teacher.ui.RootActivity;
import com.brinotro.jjg.teacher.util.StoragePaths;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Message details (from the timeline, a notification), comments and their paging, new comments,
 * deletion, emotions, copying; who read a post and who visited it.
 */
public class DetailsTest extends TimelineTestBase {

    /**
     * Runs after every test, so the storage mount set for the voice comment does not carry into
     * later tests.
     */
    @After
    public void unmount() {
        StoragePaths.setMounted(false);
    }

    /**
     * Parses the comments from their JSON text, giving a separate array that later server changes
     * cannot alter while the test inspects it.
     */
    static JSONArray serverComments(String messageId) throws Exception {
        synchronized (server) {
            return new JSONArray(server.messages.get(messageId).getJSONArray("comments").toString());
        }
    }

    /**
     * Expects the message to have an emotions array and returns it as JSON text for an exact
     * string comparison.
     */
    static String serverEmotions(String messageId) {
        synchronized (server) {
            return server.messages.get(messageId).optJSONArray("emotions").toString();
        }
    }

    /** Clicks the item of a list dialog that shows the text. */
    static void clickItem(AlertDialog dialog, String text) {
        // Compares each adapter item's string form with the text and clicks the first match. When
        // nothing matches, the error names the text and the item count.
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no item " + text + " in " + items.getAdapter().getCount());
    }

    /** The texts a row of the reader statistics shows. */
    static String row(JmessageStatisticsActivity readers, int position) {
        // Builds the row with no convert view or parent and joins its texts with line breaks
        // removed, so rows 47 and 48 can be compared as one joined string.
        return AppTestViews.text(readers.adapter.getView(position, null, null)).replace("\n", "");
    }

    @Test
    public void detailsPageCommentsAndTakeTextAndVoiceComments() throws Exception {
        // Eleven comments from 100002 exist before the timeline opens, and a twelfth from 100003
        // arrives after it, so the page must fetch fresh comments and collapse the older ones.
        for (int i = 1; i <= 11; i++) {
            server.call("100002", "POST", "s/msg/m1/comment", form("txt", "Comment " + i));
        }
        GroupTimelineActivity timeline = openTimeline("100001");
        server.call("100003", "POST", "s/msg/m1/comment", form("txt", "Comment 12"));
        JmessageDetailsActivity details = openDetails(timeline, "m1");
        // Before expanding, the page lists the post text, a "..." entry, and comments 3 to 12.
        // Clicking adapter row 1 then brings in the earlier comments, starting with the seeded
        // reply.
        waitFor(() -> comments(details).endsWith("|Comment 12|"));
        assertTrue(comments(details).startsWith("Unit 4 worksheets are in the staff room.|...|Comment 3|"));
        details.commentAdapter.getView(1, null, null).performClick();
        waitFor(() -> comments(details).startsWith("Unit 4 worksheets are in the staff room.|Thanks, I will fetch them.|Comment 1|Comment 2|Comment 3|"));
        assertEquals(14, details.commentAdapter.getCount());

        details.inputEdit.setText("See you there");
        details.findViewById(R.id.comment_dialog_send_button).performClick();
        waitFor(() -> comments(details).endsWith("|See you there|"));

        // Both the shadow environment and the app's StoragePaths flag are marked mounted; the
        // @After hook resets the app flag.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoragePaths.setMounted(true);
        details.findViewById(R.id.text_voice_switch).performClick();
        View record = details.findViewById(R.id.doodle_voices_recoder);
        long t = SystemClock.uptimeMillis();
        // A down touch starts the hold, and the main looper is then advanced three seconds so
        // timed work posted during the hold runs as if that time had passed.
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Known bytes are written at the screen's recordPath before the finger lifts, so the
        // uploaded file can later be compared byte for byte.
        byte[] voice = "#!AMR\nthree seconds".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(details.recordPath)) {
            out.write(voice);
        }
        // The up event at t + 3000 ends the hold, and the play layout becoming visible shows that
        // the recording was accepted for sending.
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, details.playLayout.getVisibility());
        details.findViewById(R.id.doodle_voices_play_send_button).performClick();
        // The voice comment is the one whose Comment.type is 1, and it must be the last adapter
        // item.
        waitFor(() -> details.commentAdapter.getCount() > 0
                && ((Comment) details.commentAdapter.getItem(details.commentAdapter.getCount() - 1)).type == 1);

        JSONArray comments = serverComments("m1");
        // On the server, the text comment is second to last and the voice comment is last.
        JSONObject text = comments.getJSONObject(comments.length() - 2), spoken = comments.getJSONObject(comments.length() - 1);
        assertEquals(100001, text.getInt("user"));
        assertEquals("See you there", text.getString("txt"));
        assertEquals(1, spoken.getInt("type"));
        assertEquals(details.recordSeconds, spoken.getInt("len"));
        // The part of the voice comment's txt after its last slash is used as the key into
        // server.files. The stored bytes must equal the bytes written at recordPath, and len must
        // equal the screen's recordSeconds.
        String oid = spoken.getString("txt").substring(spoken.getString("txt").lastIndexOf('/') + 1);
        assertTrue(Arrays.equals(voice, server.files.get(oid).bytes));
    }

    @Test
    public void deleteMyCommentReactCopyAndDeleteMyPost() throws Exception {
        // 100001 comments as itself, so the comment is its own and the page may offer to delete
        // it.
        server.call("100001", "POST", "s/msg/m1/comment", form("txt", "Typo here"));
        GroupTimelineActivity timeline = openTimeline("100001");
        rowView(timeline, "m1").performClick();
        // peekNextStartedActivity leaves the intent queued for startNext. The copy is used later
        // to hand the details result back to the timeline.
        Intent opened = shadowOf(timeline).peekNextStartedActivity();
        JmessageDetailsActivity details = startNext(timeline, JmessageDetailsActivity.class);
        // the menu offers deletion once the page has loaded the group's rules
        waitFor(() -> comments(details).endsWith("|Typo here|") && details.group.isOkToDelCmt("100001"));
        int last = details.commentAdapter.getCount() - 1;
        // The list position is one past the adapter index because the header view takes position
        // 0, so last + 1 targets the last comment.
        details.commentList.getOnItemLongClickListener().onItemLongClick(details.commentList, null, last + 1, 0);
        // Item 0 of the long-press menu deletes the comment, after which the server keeps a single
        // comment on m1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> !comments(details).contains("Typo here"));
        assertEquals(1, serverComments("m1").length());

        details.headerBar.performClick();
        // Advances the main looper 200 ms after opening the header bar, before any of its items is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        details.findViewById(R.id.third_item).performClick();
        waitFor(() -> details.headerView.findViewById(R.id.feed_comments_emotions).getVisibility() == View.VISIBLE);
        // The third item records emotion 2 for 100001, and the emotions row in the header becomes
        // visible.
        assertEquals("[{\"emotion\":2,\"user\":100001}]", serverEmotions("m1"));

        View more = details.findViewById(R.id.titlebar).findViewById(R.id.title_right_img);
        more.performClick();
        // Copy is chosen in the title's more menu and again in the dialog that follows; the post's
        // text then ends up on the clipboard.
        clickItem(ShadowAlertDialog.getLatestAlertDialog(), "Copy");
        clickItem(ShadowAlertDialog.getLatestAlertDialog(), "Copy");
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Unit 4 worksheets are in the staff room.", clipboard.getText().toString());

        // a new reaction's reply comes back after the post is deleted
        details.headerBar.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        details.findViewById(R.id.second_item).performClick();
        awaitTasks();
        more.performClick();
        clickItem(ShadowAlertDialog.getLatestAlertDialog(), "Delete");
        awaitTasks();
        waitFor(() -> details.isFinishing());
        synchronized (server) {
            assertFalse(server.messages.containsKey("m1"));
        }
        // Feeds the details screen's result code and intent back to the timeline as the answer to
        // the opening intent. This is what makes the timeline drop m1 and show the deletion toast.
        shadowOf(timeline).receiveResult(opened, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        waitFor(() -> !ids(timeline).contains("m1"));
        assertEquals("This post was deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whoReadAPostPerClassAndWhoVisitedIt() {
        GroupTimelineActivity timeline = openClassTimeline(openHome("100001"));
        JmessageDetailsActivity details = openDetails(timeline, "m5");
        waitFor(() -> details.group != null);
        details.findViewById(R.id.permalink_seen_it_row).performClick();
        ((View) details.backButton.findViewById(R.id.avatar_overflow_text).getParent()).performClick();
        // The visitor list is built from the intent that details started and kept in its own
        // controller, so it can later be paused and resumed.
        ActivityController<VisitorActivity> visitorList = Robolectric.buildActivity(VisitorActivity.class,
                shadowOf(details).getNextStartedActivity()).setup();
        VisitorActivity visitors = visitorList.get();
        // Visitors come in pages of 20. Clicking the last row loads the next page: 20, then 40,
        // then 45. After that, page is -1 to mark that no pages are left.
        waitFor(() -> visitors.adapter.getCount() == 20);
        ListAdapter rows = visitors.listView.getAdapter();
        rows.getView(rows.getCount() - 1, null, visitors.listView).performClick();
        waitFor(() -> visitors.adapter.getCount() == 40);
        rows.getView(rows.getCount() - 1, null, visitors.listView).performClick();
        waitFor(() -> visitors.adapter.getCount() == 45 && visitors.page == -1);
        View first = visitors.adapter.getView(0, null, null);
        // The first visitor row carries a visible emotion icon next to its name.
        assertTrue(AppTestViews.text(first).contains("Parent 1\n"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_visitor_emotion).getVisibility());
        // back from a visitor's profile, the list starts again from its first page
        visitorList.pause().resume();
        waitFor(() -> visitors.adapter.getCount() == 20);

        details.findViewById(R.id.titlebar).findViewById(R.id.title_right_img).performClick();
        clickItem(ShadowAlertDialog.getLatestAlertDialog(), "Who read it");
        JmessageStatisticsActivity readers = startNext(details, JmessageStatisticsActivity.class);
        waitFor(() -> readers.adapter.getCount() > 0);
        assertEquals("Grade 3 Class 1", readers.defaultTitle);
        // One "Read" heading, 45 readers, one "Not read" heading and 2 readers make 49 rows. Rows
        // 0 and 46 are the headings, and rows 47 and 48 are the two unread names.
        assertEquals(1 + 45 + 1 + 2, readers.adapter.getCount());
        assertEquals("Read (45)", row(readers, 0));
        assertEquals("Not read (2)", row(readers, 46));
        assertEquals("Zhou XiaomingZhou Jian", row(readers, 47) + row(readers, 48));
    }

    @Test
    public void aCommentNotificationOpensThePost() {
        signIn("100001", "teach123");
        // The background service runs until the server lists a push token for 100001. Only then is
        // the comment posted, so the notification goes to this user.
        ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) JJGApp.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            waitFor(() -> {
                synchronized (server) {
                    return server.ptokens.containsValue(100001);
                }
            });
            server.call("100002", "POST", "s/msg/m1/comment", form("txt", "Count me in"));
            waitFor(() -> shadowOf(notifications).size() == 1);
        } finally {
            // Destroying the service in finally stops it even when a wait fails.
            service.destroy();
        }
        // The notification's pending intent is turned back into the intent it would fire, and
        // RootActivity is started with it as a tap would.
        Intent tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        RootActivity root = Robolectric.buildActivity(RootActivity.class, tapped).setup().get();
        NotificationCenterActivity center = startNext(root, NotificationCenterActivity.class);
        waitFor(() -> center.adapter.getCount() == 1);
        shadowOf(center.listView).performItemClick(0);
        JmessageDetailsActivity details = startNext(center, JmessageDetailsActivity.class);
        waitFor(() -> comments(details).endsWith("|Count me in|"));
    }
}
