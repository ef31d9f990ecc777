/*
 * Exercises ChatActivity end to end against the in-process server: text, voice, image and video
 * entries, expressions, paging back through history, send failures, starting a chat from a
 * contact, and the profile opened from an avatar. Each test signs in as 100001, opens a chat from
 * the home session list with openChat, and waits for the entry rows to settle before acting.
 * Results are checked in two places: on screen through row and rowText, and on the server through
 * lastOnServer, whose reads lock the server object. Time the app schedules, such as polling,
 * recording and playback, is moved on by idling the main looper for a set duration.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ChatDao;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.media.VideoCache;
import com.brinotro.jjg.teacher.services.BackgroundService;
import com.brinotro.jjg.teacher.ui.adapter.ChatItem;
import com.brinotro.jjg.teacher.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import com.brinotro.push.KPushManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;

public class ChatTest extends AppTest {

    /**
     * Signs in, opens home and waits until the session list holds more than two rows, then taps
     * the given position; in these tests, position 1 opens chat ch1 with Wang Fang.
     */
    static ChatActivity openChat(int position) {
        signIn("100001", "teach123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView sessions = (ListView) main.findViewById(R.id.chat_list);
        waitFor(() -> sessions.getAdapter().getCount() > 2);
        sessions.performItemClick(null, position, 0);
        return startNext(main, ChatActivity.class);
    }

    static ListView rows(ChatActivity chat) {
        return (ListView) chat.findViewById(R.id.chat_content_list);
    }

    static View row(ChatActivity chat, int index) {
        ListView list = rows(chat);
        // The adapter has one row before the entries, so entry index 3 is adapter position 4;
        // getView with no view to reuse builds a fresh row, not the one on screen.
        return list.getAdapter().getView(index + 1, null, list);
    }

    /** The text a view of the row of the given entry (from 0) shows. */
    static String rowText(ChatActivity chat, int index, int id) {
        return ((TextView) row(chat, index).findViewById(id)).getText().toString();
    }

    static int entries(ChatActivity chat) {
        // Two of the adapter's rows are not entries, so three entries give a count of five.
        return rows(chat).getAdapter().getCount() - 2;
    }

    static JSONObject lastOnServer(String chatId) {
        synchronized (server) {
            java.util.List<JSONObject> es = server.chatEntries.get(chatId);
            // The chat must already hold at least one entry on the server, or this call throws.
            return es.get(es.size() - 1);
        }
    }

    static void otherSays(String chatId, String text) {
        Map<String, Object> form = new HashMap<>();
        form.put("type", 1);
        form.put("content", text);
        // Posts a text entry of type 1 as 100002; a reply without data fails the test at once.
        assertTrue(server.call("100002", "POST", "s/chat/" + chatId + "/entry", form).has("data"));
    }

    static void touch(View v, int action) {
        // Sends an event at coordinates 0,0 with zero times; dispatchTouchEvent passes it through
        // the view's touch listener, as a real touch would.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void textIsSentAndTheOtherSidesEntriesArrive() {
        ChatActivity chat = openChat(1);
        waitFor(() -> entries(chat) == 3);
        ((EditText) chat.findViewById(R.id.chat_input_text)).setText("See you at four");
        chat.findViewById(R.id.chat_send_button).performClick();
        waitFor(() -> entries(chat) == 4);
        assertEquals("See you at four", rowText(chat, 3, R.id.chat_row_text_content));
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input_text)).getText().toString());
        assertEquals("See you at four", lastOnServer("ch1").optString("content"));
        // polling: the next tick, 15 s later, fetches the other side's entry
        otherSays("ch1", "Fine");
        // Advancing the main looper by 15 s runs the next scheduled poll, which fetches the entry
        // posted just above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor(() -> entries(chat) == 5);
        assertEquals("Fine", rowText(chat, 4, R.id.chat_row_text_content));
        // push: the notification makes the open chat reload at once. Push starts from now, so
        // wait for its first answered poll before the other side writes again.
        ReflectionHelpers.setField(KPushManager.getInstance(), "etag", null);
        ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class).create()
                .startCommand(0, 0);
        waitFor(() -> {
            Object etag = ReflectionHelpers.getField(KPushManager.getInstance(), "etag");
            return etag != null && !"0".equals(etag);
        });
        otherSays("ch1", "Bring the papers");
        waitFor(() -> entries(chat) == 6);
        assertEquals("Bring the papers", rowText(chat, 5, R.id.chat_row_text_content));
        // its publish thread would go on into the next test's app
        service.destroy();
    }

    @Test
    public void voiceIsRecordedSentAndPlayed() throws Exception {
        // Every media source the player opens reports 3000 ms, so a preview ends on its own once
        // the clock passes that point.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Recording needs external storage marked as mounted.
        mount();
        ChatActivity chat = openChat(1);
        waitFor(() -> entries(chat) == 3);
        chat.findViewById(R.id.chat_voice_button).performClick();
        View record = chat.findViewById(R.id.chat_record_button);
        assertEquals(View.VISIBLE, record.getVisibility());
        // Pressing the record button starts a recording into chat.recordPath and shows the
        // recording bar.
        touch(record, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_recording_bar).getVisibility());
        // The file at recordPath is given bytes, so the recording that is sent has content.
        try (FileOutputStream mic = new FileOutputStream(chat.recordPath)) {
            mic.write("#!AMR\n0123456789abcdef".getBytes());
        }
        // 3500 ms pass while the button is held; the label shows whole seconds, so it reads 3''.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        touch(record, MotionEvent.ACTION_UP);
        assertEquals("3''", ((TextView) chat.findViewById(R.id.chat_recording_duration)).getText().toString());
        // a preview, played to its end, then the send
        chat.findViewById(R.id.chat_playback_icon).performClick();
        assertTrue(chat.mediaPlayer.isPlaying());
        // Idling past the 3000 ms media length lets playback complete, after which the activity
        // drops its player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull(chat.mediaPlayer);
        // Tapping the playback close button sends the recording, which adds the fourth entry.
        chat.findViewById(R.id.chat_playback_close_button).performClick();
        waitFor(() -> entries(chat) == 4);
        JSONObject sent = lastOnServer("ch1");
        assertEquals(3, sent.optInt("type"));
        // The server holds the length in whole seconds, 3, which matches the 3'' label.
        assertEquals(3, sent.optInt("len"));
        assertEquals("3''", rowText(chat, 3, R.id.chat_row_voice_duration));
        // tapping the entry downloads and plays it
        rows(chat).performItemClick(row(chat, 3), 4, 0);
        // Playback waits for the download, so the test polls until a player exists and is playing.
        waitFor(() -> chat.mediaPlayer != null && chat.mediaPlayer.isPlaying());
        assertEquals(sent.optString("content"), chat.currentAudioUrl);
        // holding the button again records the next message
        touch(record, MotionEvent.ACTION_DOWN);
        // A second press creates a recorder again and brings back the recording layout.
        assertNotNull(chat.mediaRecorder);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_record_layout).getVisibility());
    }

    static void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The app keeps its own mounted flag in StoragePaths, so that flag is set along with the
        // Environment state.
        StoragePaths.setMounted(true);
    }

    /** Long-presses the row of the entry and picks the first item of its menu. */
    static void menuFirstItem(ChatActivity chat, int index) {
        ListView list = rows(chat);
        // Calls the long-click listener directly with the list position, which is the entry index
        // plus one, along with the row view it would be given.
        list.getOnItemLongClickListener().onItemLongClick(list, row(chat, index), index + 1, 0);
        // The menu is the latest alert dialog; in the image and video tests, its first item saves
        // the media.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    static String pickedFile(ChatActivity chat, String name, byte[] bytes) throws Exception {
        // Files go in the activity's cache directory, and the returned path is what the picker
        // result hands back.
        File f = new File(chat.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f.getPath();
    }

    @Test
    public void imageIsPickedSentViewedAndSaved() throws Exception {
        mount();
        ChatActivity chat = openChat(1);
        waitFor(() -> entries(chat) == 3);
        chat.findViewById(R.id.chat_camera_button).performClick();
        chat.findViewById(R.id.custom_entry_panel_photo_pick).performClick();
        // The chooser is started for a result, so the test answers it with receiveResult rather
        // than running ImageChooseActivity.
        Intent choose = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ImageChooseActivity.class.getName(), choose.getComponent().getClassName());
        byte[] png;
        synchronized (server) {
            // The picked image is written from the bytes of the server's photo1 file.
            png = server.files.get("photo1").bytes;
        }
        // The result carries the extras the chat reads: Type 30, the picked file's path and a
        // false flag.
        shadowOf(chat).receiveResult(choose, Activity.RESULT_OK, new Intent()
                .putExtra("com.brinotro.jjg.teacher.Type", 30)
                .putExtra("com.brinotro.jjg.teacher.String", pickedFile(chat, "pick.png", png))
                .putExtra("com.brinotro.jjg.teacher.flag", false));
        waitFor(() -> entries(chat) == 4);
        JSONObject sent = lastOnServer("ch1");
        assertEquals(2, sent.optInt("type"));
        // An image entry's row holds an image view, unlike the text rows.
        assertNotNull(row(chat, 3).findViewById(R.id.chat_row_image_content));
        rows(chat).performItemClick(row(chat, 3), 4, 0);
        // The viewer is given the same content value that the server stores for the entry.
        Intent view = shadowOf(chat).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(sent.optString("content"), view.getStringExtra("com.brinotro.jjg.teacher.String"));
        // The save target is derived from that content through DownloadedImageCache, so the test
        // can check the very file the menu writes.
        File saved = new File(DownloadedImageCache.getInstance().getExternalFilePath(sent.optString("content")));
        saved.delete(); // left by an earlier test of this JVM (the server's ids restart)
        menuFirstItem(chat, 3);
        // The save finishes asynchronously, and its toast marks the end.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(" saved as "));
        assertTrue(saved.exists());
        // The saved file is also handed to the media scanner, so it appears among the device's
        // media.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
    }

    @Test
    public void videoIsTakenSentPlayedAndSaved() throws Exception {
        mount();
        ChatActivity chat = openChat(1);
        waitFor(() -> entries(chat) == 3);
        chat.findViewById(R.id.chat_camera_button).performClick();
        chat.findViewById(R.id.custom_entry_panel_open_sys_camera).performClick();
        Intent choose = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The camera entry starts the chooser with Type 40, and the result below answers with the
        // same value.
        assertEquals(40, choose.getIntExtra("com.brinotro.jjg.teacher.Type", 0));
        // A zero-filled file of 4096 bytes gives the clip a size and a path.
        String video = pickedFile(chat, "clip.mp4", new byte[4096]);
        // Registers a 64 by 48 frame at time 1 for this path, so the shadowed
        // MediaMetadataRetriever can return a frame for it.
        ShadowMediaMetadataRetriever.addFrame(video, 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        shadowOf(chat).receiveResult(choose, Activity.RESULT_OK, new Intent()
                .putExtra("com.brinotro.jjg.teacher.Type", 40)
                .putExtra("com.brinotro.jjg.teacher.String", video)
                .putExtra("com.brinotro.jjg.teacher.flag", true));
        waitFor(() -> entries(chat) == 4);
        JSONObject sent = lastOnServer("ch1");
        assertEquals(4, sent.optInt("type"));
        rows(chat).performItemClick(row(chat, 3), 4, 0);
        Intent play = shadowOf(chat).getNextStartedActivity();
        assertEquals(StreamingMediaPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player screen reads the URL under its own extra key, set here to the content stored
        // on the server.
        assertEquals(sent.optString("content"), play.getStringExtra("com.brinotro.xdddev.streaming_activity.video_url"));
        // VideoCache gives the save target, as DownloadedImageCache does for images.
        File saved = new File(VideoCache.getInstance().getExternalFilePath(sent.optString("content")));
        // Deleting the file first means the exists check below proves that this save wrote it.
        saved.delete();
        menuFirstItem(chat, 3);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(" saved as "));
        assertTrue(saved.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
    }

    /** Pulls the list down by 600 px, a frame between moves. */
    static void pull(View v) {
        // onTouchEvent is called directly, so the list's own scroll and pull handling receives the
        // events with no touch listener in between.
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Six moves of 100 px each, from 100 to 600, with 20 ms of frames between them, make the
        // pull run over time rather than in one jump.
        for (int y = 100; y <= 600; y += 100) {
            v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 600, 0));
    }

    @Test
    public void olderEntriesLoadOnPull() {
        // ch1 already holds three entries, so thirty more make 33, and the first load shows only
        // the newest 30.
        for (int i = 1; i <= 30; i++) {
            otherSays("ch1", "Note " + i);
        }
        ChatActivity chat = openChat(1);
        waitFor(() -> entries(chat) == 30);
        assertEquals("Note 1", rowText(chat, 0, R.id.chat_row_text_content));
        // The list must sit at its top for a downward pull to load history, and idling lets the
        // scroll take effect.
        rows(chat).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(rows(chat));
        // The pull fetches the 3 older entries, which land at indexes 0 to 2; this moves Note 1 to
        // index 3 and Note 30 to index 32.
        waitFor(() -> entries(chat) == 33);
        assertEquals("Hi Li Hua, do you have the test papers?", rowText(chat, 0, R.id.chat_row_text_content));
        assertEquals("Note 30", rowText(chat, 32, R.id.chat_row_text_content));
    }

    /** Taps the first cell of the expression panel's first page. */
    static void tapFirstExpression(ChatActivity chat) {
        // The Gallery holds one view per page; page 0 is built fresh and its first cell tapped,
        // which puts that expression into the input.
        Gallery pages = (Gallery) chat.findViewById(R.id.Expression_Section_Container);
        ((ViewGroup) pages.getAdapter().getView(0, null, pages)).getChildAt(0).performClick();
    }

    @Test
    public void emojiAndTextExpressionsShowAsImagesAndText() {
        ChatActivity chat = openChat(1);
        waitFor(() -> entries(chat) == 3);
        chat.findViewById(R.id.chat_camera_button).performClick();
        // In this layout, the take_photo entry opens the expression panel.
        chat.findViewById(R.id.custom_entry_panel_take_photo).performClick();
        assertTrue(chat.findViewById(R.id.Expression_Section_Container).isShown());
        tapFirstExpression(chat);
        // Expression_Char switches the panel to text expressions, so the second tap adds (^_^)
        // after the emoji.
        chat.findViewById(R.id.Expression_Char).performClick();
        tapFirstExpression(chat);
        EditText input = (EditText) chat.findViewById(R.id.chat_input_text);
        // The input holds both expressions as plain characters, the emoji as two UTF-16 units, and
        // only one ImageSpan, so only one of the two is drawn as an image.
        assertEquals("\ud83d\ude04(^_^)", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        chat.findViewById(R.id.chat_send_button).performClick();
        waitFor(() -> entries(chat) == 4);
        assertEquals("\ud83d\ude04(^_^)", lastOnServer("ch1").optString("content"));
        // The shown row builds the same span again from the text alone, since the server stores
        // only characters.
        Spanned shown = (Spanned) ((TextView) row(chat, 3).findViewById(R.id.chat_row_text_content)).getText();
        assertEquals("\ud83d\ude04(^_^)", shown.toString());
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
    }

    @Test
    public void blankTextIsNotSent() {
        ChatActivity chat = openChat(1);
        waitFor(() -> entries(chat) == 3);
        ((EditText) chat.findViewById(R.id.chat_input_text)).setText("   ");
        // Counting dialogs before the tap shows whether sending opened any dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        chat.findViewById(R.id.chat_send_button).performClick();
        // Idling runs any posted work, so a send, if one had started, would show by now.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(3, entries(chat));
        // The server still holds only ch1's original three entries.
        synchronized (server) {
            assertEquals(3, server.chatEntries.get("ch1").size());
        }
    }

    @Test
    public void refusedTextStaysForAResend() {
        ChatActivity chat = openChat(1);
        waitFor(() -> entries(chat) == 3);
        EditText input = (EditText) chat.findViewById(R.id.chat_input_text);
        // 32 characters repeated 16 times give 512, which is long enough to be refused.
        String tooLong = "Notes for the parents' meeting. ".repeat(16);
        input.setText(tooLong);
        // Setting the text already shows the too-large warning, before any send.
        assertEquals(chat.getString(R.string.err_message_too_large), ShadowToast.getTextOfLatestToast());
        chat.findViewById(R.id.chat_send_button).performClick();
        // The send still runs and fails, and the test waits for its error toast.
        waitFor(() -> chat.getString(R.string.chat_err_sending_text).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, entries(chat));
        assertEquals(tooLong, input.getText().toString());
        // The first 31 characters, without the trailing space, are short enough to be accepted.
        input.setText(tooLong.substring(0, 31));
        chat.findViewById(R.id.chat_send_button).performClick();
        waitFor(() -> entries(chat) == 4);
        assertEquals(tooLong.substring(0, 31), lastOnServer("ch1").optString("content"));
    }

    @Test
    public void aHomeContactsFirstMessageStartsTheChat() {
        signIn("100001", "teach123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This title-bar button switches chat_list from sessions to contacts.
        main.findViewById(R.id.left_title_text_right).performClick();
        ListView contacts = (ListView) main.findViewById(R.id.chat_list);
        // Waits for the contact rows and for the stored chat with 100002, so the first tap reaches
        // an existing chat.
        waitFor(() -> contact(contacts, "100003") >= 0 && ChatDao.findByMembers("100002") != null);
        contacts.performItemClick(null, contact(contacts, "100002"), 0);
        ChatActivity wangFang = startNext(main, ChatActivity.class);
        waitFor(() -> entries(wangFang) == 3);
        // 100003 has no chat yet, so the screen opens empty, with only its title set.
        contacts.performItemClick(null, contact(contacts, "100003"), 0);
        ChatActivity chat = startNext(main, ChatActivity.class);
        assertTrue(AppTestViews.text(chat.findViewById(R.id.chat_title_bar)).contains("Zhang Wei"));
        assertEquals(0, entries(chat));
        ((EditText) chat.findViewById(R.id.chat_input_text)).setText("Hello Zhang Wei");
        chat.findViewById(R.id.chat_send_button).performClick();
        // The first send creates the chat on the server and sets chat.chatId, which the lookups
        // below use.
        waitFor(() -> entries(chat) == 1);
        JSONObject created;
        synchronized (server) {
            created = server.chats.get(chat.chatId);
        }
        assertEquals("[100001,100003]", created.optJSONArray("members").toString());
        assertEquals("Hello Zhang Wei", lastOnServer(chat.chatId).optString("content"));
    }

    /**
     * Returns the position of the contact whose ChatItem.id equals num, or -1 if none does; rows
     * with no item are skipped.
     */
    static int contact(ListView contacts, String num) {
        for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
            ChatItem item = (ChatItem) contacts.getAdapter().getItem(i);
            if (item != null && num.equals(item.id)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void anAvatarOpensTheProfileWhichOpensTheChat() {
        ChatActivity chat = openChat(1);
        waitFor(() -> entries(chat) == 3);
        // Entry 0 is from Wang Fang, so her avatar opens her profile.
        row(chat, 0).findViewById(R.id.chat_row_avatar).performClick();
        UserProfileActivity profile = startNext(chat, UserProfileActivity.class);
        assertEquals("Wang Fang", ((TextView) profile.findViewById(R.id.username)).getText().toString());
        assertEquals("100002", ((TextView) profile.findViewById(R.id.masterNum)).getText().toString());
        // The chat button appears after the profile loads, so the test waits before tapping it.
        waitFor(() -> profile.findViewById(R.id.user_chat_view).isShown());
        profile.findViewById(R.id.user_chat_view).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ch1", next.getStringExtra("com.brinotro.jjg.teacher.String"));
        // The profile reuses the existing chat ch1 and passes the flag as false.
        assertFalse(next.getBooleanExtra("com.brinotro.jjg.teacher.flag", true));
    }
}
