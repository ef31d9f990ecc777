/*
 * Runs the teacher app's posting flows under Robolectric against the stub server. A test composes
 * on PublishMessageActivity, and the send button stores the post as a draft that
 * JmessageDao.listSelfItemMessages returns. BackgroundService, started through startService, then
 * uploads the draft. Assertions read the server's copy through serverMessage and check that the
 * timeline row swaps the draft for the server's id. Other tests cover a failed send that is
 * retried, a post the server refuses, FileUploader resuming a part upload, and the send button
 * refusing blank text. The service controller lives in a field for one test and is torn down after
 * it.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.request.FileUploader;
import com.brinotro.jjg.teacher.services.BackgroundService;
import com.brinotro.jjg.teacher.ui.MenuType;
import com.brinotro.jjg.teacher.util.FileUtil;
import com.brinotro.jjg.teacher.util.NetworkUtil;
import com.brinotro.jjg.teacher.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Posting: the compose screen, its pickers, the outbox and the upload in parts. */
public class PublishTest extends TimelineTestBase {

    /**
     * Built on the first startService call of a test and reused by later calls, so each call sends
     * a new start command to the same service instance; null means the test never started one.
     */
    private ServiceController<BackgroundService> service;

    @After
    public void stopService() {
        // Only a service this test created is destroyed, which runs its onDestroy before the next
        // test builds a fresh one.
        if (service != null) {
            service.destroy();
        }
        // Unmounts storage again, because the voice-note test mounts it and the flag would
        // otherwise carry into later tests.
        StoragePaths.setMounted(false);
    }

    /** Starts the service as the system would after JJGApp.startUploadService(). */
    private void startService() {
        if (service == null) {
            service = Robolectric.buildService(BackgroundService.class).create();
        }
        // Each call delivers onStartCommand with flags 0 and start id 1, whether the service is
        // new or already running.
        service.startCommand(0, 1);
    }

    /**
     * Writes the bytes into the app's cache dir, replacing any file with that name. The picker
     * result and FileUploader both take a path, so the test needs a real file on disk.
     */
    static File file(String name, byte[] bytes) throws IOException {
        File f = new File(JJGApp.appContext.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    /** A copy of the message the server holds that user 100001 posted with that type, or null. */
    static JSONObject serverMessage(int type) {
        // Iterates while holding the server's monitor, the same lock the tests take to read
        // uploads, files and messages.
        synchronized (server) {
            for (JSONObject m : server.messages.values()) {
                // Returns the first match in the map's iteration order, so if several posts match,
                // which one comes back depends on that order. The copy, made by reparsing
                // toString, does not change when the server later edits its own object.
                if (m.optInt("user") == 100001 && m.optInt("type") == type && m.has("userTime")) {
                    try {
                        return new JSONObject(m.toString());
                    } catch (org.json.JSONException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void postTextImageMentionPlaceAndSms() throws Exception {
        MainActivity main = openHome("100001");
        GroupTimelineActivity timeline = openClassTimeline(main);

        timeline.newMessageButton.performClick();
        PublishMessageActivity publish = startNext(timeline, PublishMessageActivity.class);
        publish.contentEdit.setText("Field trip on Friday");

        // The extras hand the picker's answer straight back to the compose screen (a path under
        // the ".String" key and the type 30), so ImageChooseActivity itself never runs.
        publish.findViewById(R.id.mention_input_id).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivity();
        assertEquals(ImageChooseActivity.class.getName(), pick.getComponent().getClassName());
        // The picture's bytes are taken from the server's file "photo1", so the uploaded copy can
        // be compared with it at the end.
        File image = file("trip.png", server.files.get("photo1").bytes);
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("com.brinotro.jjg.teacher.String", image.getPath()).putExtra("com.brinotro.jjg.teacher.Type", 30));

        publish.findViewById(R.id.mention_row).performClick();
        // peek, unlike get, leaves the intent queued so that startNext can still start it, and
        // receiveResult needs this same intent to route the result back.
        Intent mentionIntent = shadowOf(publish).peekNextStartedActivity();
        PublishMentionActivity mention = startNext(publish, PublishMentionActivity.class);
        waitFor(() -> mention.memberAdapter.getCount() > 0);
        mention.searchInput.setText("Zhou");
        assertEquals(1, mention.memberAdapter.getCount());
        mention.mentionList.performItemClick(null, 1, 1);
        mention.confirmButton.performClick();
        // The mention screen's result code and intent are passed to the compose screen by hand, as
        // Robolectric does not deliver results between activities on its own.
        shadowOf(publish).receiveResult(mentionIntent, shadowOf(mention).getResultCode(), shadowOf(mention).getResultIntent());
        assertEquals("Zhou Jian", ((TextView) publish.findViewById(R.id.input_user_text)).getText().toString());

        LocationManager locations = (LocationManager) JJGApp.appContext.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2745);
        here.setLongitude(120.1555);
        here.setTime(System.currentTimeMillis());
        // Enables the GPS provider in the shadow and gives it a last known fix, before the place
        // screen opens and asks for one.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        publish.findViewById(R.id.location_row).performClick();
        Intent placeIntent = shadowOf(publish).peekNextStartedActivity();
        PublishPlaceActivity place = startNext(publish, PublishPlaceActivity.class);
        waitFor(() -> {
            // The fix is simulated again on every poll, so a location listener registered after
            // the first poll still gets one before the list fills.
            shadowOf(locations).simulateLocation(here);
            return place.resultAdapter.getCount() > 0;
        });
        ListView places = (ListView) place.findViewById(R.id.place_list);
        Locale locale = Locale.getDefault();
        // With a decimal comma as the default, the point_choice click must still pass a latitude
        // the map screen reads correctly. The finally block restores the default locale, so a
        // failing click cannot leave it changed for later tests.
        Locale.setDefault(Locale.GERMANY); // a decimal comma
        try {
            place.resultAdapter.getView(0, null, places).findViewById(R.id.point_choice).performClick();
        } finally {
            Locale.setDefault(locale);
        }
        PlaceActivity map = startNext(place, PlaceActivity.class);
        // 30.2741 is the chosen place's latitude, not the device's fix of 30.2745. The two differ
        // by 0.0004, which is more than the 0.0001 tolerance, so the map must show the place's own
        // coordinates.
        assertEquals(30.2741f, map.latitude, 0.0001f);
        assertEquals("Sunshine Primary School", ((TextView) map.findViewById(R.id.title_middle_text)).getText().toString());
        waitFor(() -> map.bitmap != null);
        places.performItemClick(null, 1, 1);
        shadowOf(publish).receiveResult(placeIntent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        // Only the end of the label is checked, so any prefix the screen puts before the place
        // name is allowed.
        assertTrue(((TextView) publish.findViewById(R.id.input_location_text)).getText().toString().endsWith("Riverside Library"));

        publish.findViewById(R.id.sms_row).performClick();
        // Picks item 1 of the SMS dialog. The final assertions expect this choice to reach the
        // server as smsNotiType 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(publish.visibilityLabels[1], publish.visibilityText.getText().toString());

        publish.titleBar.findViewById(R.id.title_right_btn).performClick();
        waitFor(() -> publish.isFinishing());
        // After sending, exactly one outgoing item is queued locally, and the timeline's top row
        // shows it as a draft until the service sends it.
        assertEquals(1, JmessageDao.listSelfItemMessages().size());
        waitFor(() -> timeline.adapter.getMessage(0).isDraft());

        openMenu(main, MenuType.MENU_OUTBOX);
        PublishProgressActivity outbox = startNext(main, PublishProgressActivity.class);
        View item = outbox.progressAdapter.getView(0, null, null);
        assertEquals("Sending a picture to Class 3-1 Home and School", ((TextView) item.findViewById(R.id.message_text)).getText().toString());
        synchronized (server) {
            // The service starts and the first progress is awaited while this thread holds the
            // server's monitor. Any server code that locks server therefore cannot finish the
            // upload before the progress bar has moved.
            startService();
            waitFor(() -> ((ProgressBar) item.findViewById(R.id.progress_bar)).getProgress() > 0);
        }
        waitFor(() -> serverMessage(2) != null && outbox.findViewById(R.id.progress_draft_list).getVisibility() == View.GONE);

        JSONObject posted = serverMessage(2);
        assertEquals(2, posted.getInt("smsNotiType"));
        assertEquals("[{\"num\":300001}]", posted.getJSONArray("with").toString());
        assertEquals("Riverside Library", posted.getJSONObject("at").getString("name"));
        // The object id is the part of the image URL after its last '/'. It is the key under which
        // the server stored the uploaded bytes.
        String oid = posted.getString("img").substring(posted.getString("img").lastIndexOf('/') + 1);
        assertTrue(Arrays.equals(server.files.get("photo1").bytes, server.files.get(oid).bytes));
        // Once the post is on the server, the timeline's top row carries the server's id in place
        // of the draft's.
        waitFor(() -> timeline.adapter.getMessage(0).id.equals(posted.optString("id")));
    }

    @Test
    public void postVoiceNoteMentioningAFoundMember() throws Exception {
        GroupTimelineActivity timeline = openTimeline("100001");
        timeline.newMessageButton.performClick();
        PublishMessageActivity publish = startNext(timeline, PublishMessageActivity.class);
        // Storage is marked mounted both in Robolectric's environment and in the app's
        // StoragePaths; @After resets only StoragePaths.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoragePaths.setMounted(true);
        publish.findViewById(R.id.voice_input_id).performClick();
        View record = publish.findViewById(R.id.record_button);
        long t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Holding the button down for at least 2 counted seconds before release.
        waitFor(() -> publish.recordTime >= 2);
        byte[] voice = "#!AMR\nfour seconds of speech".getBytes("UTF-8");
        // Replaces whatever is at recordPath with known bytes, so the upload can be checked byte
        // for byte against them.
        try (FileOutputStream out = new FileOutputStream(publish.recordPath)) {
            out.write(voice);
        }
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 10, 0));
        // Read after the release, because this value is what the server must store as "len".
        int seconds = publish.recordTime;

        publish.findViewById(R.id.mention_row).performClick();
        Intent mentionIntent = shadowOf(publish).peekNextStartedActivity();
        PublishMentionActivity mention = startNext(publish, PublishMentionActivity.class);
        waitFor(() -> mention.memberAdapter.getCount() > 0);
        mention.searchInput.setText("Wang");
        // Advances the main looper by one second, so any task delayed after the text change runs
        // before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> mention.memberAdapter.getCount() == 1);
        mention.mentionList.performItemClick(null, 1, 1);
        mention.confirmButton.performClick();
        shadowOf(publish).receiveResult(mentionIntent, shadowOf(mention).getResultCode(), shadowOf(mention).getResultIntent());

        publish.titleBar.findViewById(R.id.title_right_btn).performClick();
        waitFor(() -> publish.isFinishing());
        startService();
        waitFor(() -> serverMessage(3) != null);
        JSONObject posted = serverMessage(3);
        // A voice-only post reaches the server with an empty "txt", not a missing one.
        assertEquals("", posted.getString("txt"));
        assertEquals(seconds, posted.getInt("len"));
        assertEquals("[{\"num\":100002}]", posted.getJSONArray("with").toString());
        String oid = posted.getString("voice").substring(posted.getString("voice").lastIndexOf('/') + 1);
        assertTrue(Arrays.equals(voice, server.files.get(oid).bytes));
        waitFor(() -> timeline.adapter.getMessage(0).id.equals(posted.optString("id")));
    }

    /** Composes a text post in the only group's timeline and sends it to the outbox. */
    private GroupTimelineActivity postText(String account, String text) {
        GroupTimelineActivity timeline = openTimeline(account);
        timeline.newMessageButton.performClick();
        PublishMessageActivity publish = startNext(timeline, PublishMessageActivity.class);
        publish.contentEdit.setText(text);
        publish.titleBar.findViewById(R.id.title_right_btn).performClick();
        waitFor(() -> publish.isFinishing());
        return timeline;
    }

    @Test
    public void aPostThatFailsStaysInTheOutboxAndIsSentAgain() {
        GroupTimelineActivity timeline = postText("100001", "Bus leaves at 8");
        PublishProgressActivity outbox = Robolectric.buildActivity(PublishProgressActivity.class).setup().get();
        // Reads NetworkUtil's own static ConnectivityManager by reflection, so the shadow changes
        // the instance the app actually queries.
        ConnectivityManager connectivity = ReflectionHelpers.getStaticField(NetworkUtil.class, "connectivityManager");
        ShadowConnectivityManager network = shadowOf(connectivity);
        // Saved so that the finally block can bring the network back even if the wait fails.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        try {
            startService();
            // currentId is the id of the draft the service is sending; it is captured before going
            // offline so the failure broadcast can be matched to it.
            waitFor(() -> BackgroundService.currentId != null);
            String draft = BackgroundService.currentId;
            // A null active network makes the device look offline in the middle of the send.
            network.setActiveNetworkInfo(null);
            // the publish thread tells of the failure with state 3 ("retry"); it adds to the
            // list while the test reads it, so the test reads a copy
            waitFor(() -> Arrays.stream(shadowOf((Application) JJGApp.appContext).getBroadcastIntents().toArray(new Intent[0])).anyMatch(
                    i -> i != null && draft.equals(i.getStringExtra(BackgroundService.EXTRA_ID))
                            && i.getIntExtra(BackgroundService.EXTRA_STATE, 0) == 3));
        } finally {
            // Restoring the network is what allows the later retry to succeed.
            network.setActiveNetworkInfo(online);
        }
        // After the failure, the post is still queued locally and the outbox list is still shown.
        assertEquals(1, JmessageDao.listSelfItemMessages().size());
        assertEquals(View.VISIBLE, outbox.findViewById(R.id.progress_draft_list).getVisibility());
        waitFor(() -> timeline.adapter.getMessage(0).isDraft());
        long end = System.currentTimeMillis() + 40000;
        // Polls for up to 40 s of real time and idles the main looper every 100 ms. The test sends
        // nothing itself, so it waits for the service's own retry.
        while (serverMessage(1) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(100);
        }
        // If the deadline passes, serverMessage(1) is null and this line throws, failing the test.
        assertEquals("Bus leaves at 8", serverMessage(1).optString("txt"));
        waitFor(() -> outbox.findViewById(R.id.progress_draft_list).getVisibility() == View.GONE
                && !timeline.adapter.getMessage(0).isDraft());
    }

    @Test
    public void aPostTheServerRefusesIsDropped() {
        GroupTimelineActivity timeline = postText("100002", "Swap duties?");
        // User 100001 changes 100002's permission in group 900002 on the server after the draft
        // exists and before the service sends it.
        server.call("100001", "POST", "s/group/900002/user/100002/permission/2", null);
        startService();
        // A refused post leaves the local queue, and the timeline's top row is no longer a draft.
        waitFor(() -> JmessageDao.listSelfItemMessages().isEmpty() && !timeline.adapter.getMessage(0).isDraft());
        // With the draft gone, "m4", a message already on the server, is back at the top.
        assertEquals("m4", timeline.adapter.getMessage(0).id);
        synchronized (server) {
            assertFalse(server.messages.toString().contains("Swap duties?"));
        }
    }

    @Test
    public void uploadSendsRangedPartsResumesAndChecksumsTheLastPart() throws Exception {
        openHome("100001");
        waitFor(() -> JJGApp.getFileServerHost() != null);
        byte[] video = new byte[250000];
        // A fixed seed gives the same 250000 bytes on every run.
        new Random(7).nextBytes(video);
        File clip = file("clip.mp4", video);
        try {
            // the connection drops while the second part is being sent
            new FileUploader(118, clip.getPath(), 320, 240, progress -> {
                // The first part is 102400 bytes, 40.96% of 250000, so the callback throws only on
                // a report beyond 40, once the second part is under way.
                if (progress > 40) {
                    throw new IllegalStateException("connection lost");
                }
            }, 0).uploadFile(null);
            // AssertionError is an Error, not a RuntimeException, so the catch below does not
            // swallow it.
            throw new AssertionError("the upload went through");
        } catch (RuntimeException expected) {
        }
        synchronized (server) {
            StubServer.Upload first = server.uploads.values().iterator().next();
            assertEquals(250000, first.total);
            // Only part 0 reached the server, and it is exactly 102400 bytes.
            assertEquals("[0]", first.parts.keySet().toString());
            assertEquals(102400, first.parts.get(0L).length);
        }
        // A one-element array lets the lambda keep the first progress value it sees.
        int[] firstProgress = { -1 };
        FileUploader resumed = new FileUploader(118, clip.getPath(), 320, 240, progress -> {
            if (firstProgress[0] < 0) {
                firstProgress[0] = progress;
            }
        }, 0);
        resumed.uploadFile(null);
        // it went on after the part the server holds: 102400 of 250000 bytes
        assertTrue(firstProgress[0] >= 40);
        JSONObject info = resumed.getFileInfo();
        assertEquals("v", info.getString("type"));
        // The md5 reported is of the whole file, so it only matches if the resumed parts joined up
        // correctly.
        assertEquals(FileUtil.getFileMd5(clip.getPath()), info.getString("md5"));
        synchronized (server) {
            // A finished upload leaves no pending entry on the server, and the stored object holds
            // exactly the original bytes.
            assertTrue(server.uploads.isEmpty());
            assertTrue(Arrays.equals(video, server.files.get(info.getString("oid")).bytes));
        }
    }

    @Test
    public void anEmptyPostIsRefusedOnTheScreen() {
        GroupTimelineActivity timeline = openTimeline("100001");
        timeline.newMessageButton.performClick();
        PublishMessageActivity publish = startNext(timeline, PublishMessageActivity.class);
        View send = publish.titleBar.findViewById(R.id.title_right_btn);
        assertFalse(send.isEnabled());
        // Whitespace-only text counts as empty.
        publish.contentEdit.setText("  \n ");
        assertFalse(send.isEnabled());
        // performClick runs the click listener even on a disabled view. The two asserts after it
        // therefore check that the screen's handler itself refuses blank text, not only that the
        // button is disabled.
        send.performClick();
        assertFalse(publish.isFinishing());
        assertTrue(JmessageDao.listSelfItemMessages().isEmpty());
        publish.contentEdit.setText("Hello");
        assertTrue(send.isEnabled());
    }
}
