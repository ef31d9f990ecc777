/*
 * Exercises the teacher's homework screens end to end against the stub server. The helpers sign in
 * and open the list from the first item of the home screen's school grid. They move between
 * screens by reading the intent each activity recorded and building the next one with startNext,
 * and they pass results back with returnResult. Other teachers' homework is placed on the server
 * directly through publishAs, so the app sees it only when it loads. Tests compare row text,
 * gathered by text() from visible views, with the server's stored homework, read under the
 * server's lock.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.media.AudioStorage;
import com.brinotro.jjg.teacher.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Homework: the list, publishing, details, results and search, from the home screen on. */
public class HomeworkTest extends AppTest {

    /** Signs in as the Math teacher of c1 (form teacher) and c2 and opens Homework on the home screen. */
    private static HomeworkListActivity openList() {
        // Waits for at least one row. For 100001 the seed's own homework provides it.
        HomeworkListActivity list = openList("100001");
        waitFor(() -> list.adapter.getCount() > 0);
        return list;
    }

    /** Signs in as a teacher and opens Homework on the home screen, once its first load is shown. */
    private static HomeworkListActivity openList(String num) {
        signIn(num, "teach123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before the grid is clicked, the profile must be loaded, the scroll view reset to the
        // top, and the grid's children created by populateItems. Without populateItems,
        // getChildAt(0) has no view to click.
        waitFor(() -> ProfileDao.getCurrentProfile() != null);
        main.scrollView.scrollToTop();
        GridView grid = (GridView) main.findViewById(R.id.grid_view_school);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        HomeworkListActivity list = startNext(main, HomeworkListActivity.class);
        // loadedOnce turns true after the first load has been shown, even when it found nothing.
        // That is how the empty list for 100003 can be opened.
        waitFor(() -> list.loadedOnce);
        return list;
    }

    /**
     * A TextView gives its text plus a newline. A ViewGroup joins its visible children depth
     * first, and any other view gives "". A row holding "Sun Hao", "Completion" and "Mark" thus
     * reads "Sun Hao\nCompletion\nMark\n". Only the children's visibility is checked, not that of
     * the view passed in.
     */
    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        // The loop test also does the type check, so a non-group view ends the loop at once.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View child = ((android.view.ViewGroup) v).getChildAt(i);
            sb.append(child.getVisibility() == View.VISIBLE ? text(child) : "");
        }
        return sb.toString();
    }

    /** The rows a list shows, header and footer included. */
    private static ListView rows(ListView list) {
        // The list must be populated before getChildAt can see rows. In the homework lists, child
        // 0 is the header and the last child is the load-more footer.
        shadowOf(list).populateItems();
        return list;
    }

    /** Taps a row that opens a dialog of items and picks one. */
    private static void pick(View row, int item) {
        row.performClick();
        // Relies on the row's click opening its item dialog at once, so that it is the latest
        // AlertDialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Opens the homework shown at a list position (1 = the first under the header). */
    private static HomeworkDetailActivity openDetail(Activity from, ListView list, int position) {
        // The position counts the header, so 1 is the first homework.
        rows(list).performItemClick(list.getChildAt(position), position, 0);
        HomeworkDetailActivity detail = startNext(from, HomeworkDetailActivity.class);
        // The detail screen is treated as loaded once its progress dialog is gone.
        waitFor(() -> detail.getProgressDialog() == null);
        return detail;
    }

    /** Hands an activity's result back to the screen that started it. */
    private static void returnResult(Activity from, Activity child) {
        // The child's own intent is passed as the request that produced the result.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Publishes through the server, as the teacher would from another phone. */
    private static JSONObject publishAs(String num, String subject, String text, int publishDays, int dueDays, String... classIds) {
        // Dates are offsets in days from now, in milliseconds. dueDays 1 gives now + 86400000, and
        // publishDays -20 gives twenty days before now. Since day is long, the product does not
        // overflow int.
        long now = System.currentTimeMillis(), day = 86400000L;
        Map<String, Object> form = form("subject", subject, "text", text,
                "publishDate", String.valueOf(now + publishDays * day), "completeDate", String.valueOf(now + dueDays * day));
        // form() only takes strings, so the class list is added afterwards as a list value.
        form.put("classId", Arrays.asList(classIds));
        JSONObject reply = server.call(num, "POST", "s/homework", form);
        // The reply's text is the failure message, so an error from the server shows in the test
        // output.
        assertFalse(reply.toString(), reply.has("error"));
        // Returns the first entry of data.homeworks, the homework just created.
        return reply.optJSONObject("data").optJSONArray("homeworks").optJSONObject(0);
    }

    private static void mount() {
        // Marks storage as mounted both in Robolectric's environment and in the app's own
        // StoragePaths flag.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoragePaths.setMounted(true);
    }

    /**
     * Clears the StoragePaths flag after every test, so a test that called mount() does not leave
     * it set for the next.
     */
    @After
    public void unmount() {
        StoragePaths.setMounted(false);
    }

    private static HomeworkPublishActivity openPublish(HomeworkListActivity list) {
        list.findViewById(R.id.title_right_btn).performClick();
        // Item 0 of the title button's dialog opens publishing; openSearch below picks item 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return startNext(list, HomeworkPublishActivity.class);
    }

    private static HomeworkSearchActivity openSearch(HomeworkListActivity list) {
        list.findViewById(R.id.title_right_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        return startNext(list, HomeworkSearchActivity.class);
    }

    /** Chooses classes (by position) on HomeworkChooseClassActivity and brings them back. */
    private static void chooseClasses(HomeworkPublishActivity publish, int... positions) {
        publish.findViewById(R.id.classNamesRow).performClick();
        HomeworkChooseClassActivity choose = startNext(publish, HomeworkChooseClassActivity.class);
        // This list has no header, so positions start at 0 with the first class. Positions 0 and 1
        // give c1 and c2.
        ListView classes = rows((ListView) choose.findViewById(R.id.homework_choose_class_list_lv));
        for (int p : positions) {
            classes.performItemClick(classes.getChildAt(p), p, 0);
        }
        // The title button confirms the choice, and the result goes back to the publish screen by
        // hand.
        choose.findViewById(R.id.title_right_btn).performClick();
        returnResult(publish, choose);
    }

    @Test
    public void listShowsMyHomeworkNewestFirstPagesAndOpensDetails() {
        // Thirty Math homeworks from 100001 in c2, Task 0 through Task 29, are posted before the
        // list first loads.
        for (int i = 0; i < 30; i++) {
            publishAs("100001", "Math", "Task " + i, 0, 1, "c2");
        }
        // colleagues' newest homework of subjects I do not teach in c2: the list shows none and
        // still pages in full pages
        publishAs("100002", "Chinese", "Copy the poem", 0, 1, "c2");
        publishAs("100004", "English", "Read a story", 0, 1, "c2");
        HomeworkListActivity list = openList();
        // A first page holds 25 rows.
        assertEquals(25, list.adapter.getCount());
        ListView rows = rows(list.listView);
        // Child 1 is the first row under the header and shows the newest item, Task 29.
        assertTrue(text(rows.getChildAt(1)).contains("Task 29"));
        assertTrue(text(rows.getChildAt(1)).contains("Classes: Grade 3 Class 2"));
        // The last child is the footer, and clicking it loads the next page.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        // The result is 32: the 30 new ones plus the seed's two, with the two colleagues'
        // homeworks left out. The short second page turns load-more off.
        waitFor(() -> list.adapter.getCount() == 32);
        assertFalse(list.listView.isLoadMoreEnabled());
        // Newest first puts Task 0 at index 29, and the seed's homework follows at 30 and 31.
        assertEquals("Task 0", list.adapter.getHomework(29).text);
        assertEquals("h2", list.adapter.getHomework(31).id);
        // Position 2 is the second row under the header, which is Task 28.
        HomeworkDetailActivity detail = openDetail(list, list.listView, 2);
        assertEquals("Task 28", detail.homework.text);
        assertTrue(text(detail.findViewById(R.id.text_content)).contains("Task 28"));
    }

    @Test
    public void anEmptyListPulledAfterHomeworkArrivesStillPages() {
        // Zhang Wei teaches English in c1, which has no homework of his yet
        HomeworkListActivity list = openList("100003");
        // An empty first load, then thirty posts on the server that the list only sees after a
        // pull.
        assertEquals(0, list.adapter.getCount());
        for (int i = 0; i < 30; i++) {
            publishAs("100003", "English", "Words " + i, 0, 1, "c1");
        }
        ChatTest.pull(list.listView);
        waitFor(() -> list.adapter.getCount() == 25);
        // A full page of 25 keeps load-more on, and the footer then brings the other five.
        assertTrue(list.listView.isLoadMoreEnabled());
        ListView rows = rows(list.listView);
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        waitFor(() -> list.adapter.getCount() == 30);
        assertEquals("Words 0", list.adapter.getHomework(29).text);
    }

    @Test
    public void publishWithClassesDeadlineVoiceImageAndSmsAppearsInTheListAndOnTheServer() throws Exception {
        // Every media source reports a 3000 ms duration, so playback has something to play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        mount();
        HomeworkListActivity list = openList();
        HomeworkPublishActivity publish = openPublish(list);
        assertEquals("Math", publish.subjectText.getText().toString());
        // Positions 0 and 1 choose c1 and c2. Each class name is followed by a space in the shown
        // text.
        chooseClasses(publish, 0, 1);
        assertEquals("Grade 3 Class 1 Grade 3 Class 2 ", publish.classText.getText().toString());
        publish.findViewById(R.id.endDateRow).performClick();
        AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 3);
        ((DatePicker) dates.findViewById(R.id.date_picker)).updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // SMS item 1 is shown by its name and reaches the server as smsNotiType 2.
        pick(publish.findViewById(R.id.sendsmsRow), 1);
        assertEquals(publish.smsTypeNames[1], publish.smsText.getText().toString());

        publish.findViewById(R.id.imageBtn).performClick();
        // The chooser screen is not built. A file holding the server's photo1 bytes is handed back
        // as its result instead.
        Intent choose = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(ImageChooseActivity.class.getName(), choose.getComponent().getClassName());
        File picture = new File(publish.getCacheDir(), "pick.png");
        synchronized (server) {
            try (FileOutputStream out = new FileOutputStream(picture)) {
                out.write(server.files.get("photo1").bytes);
            }
        }
        shadowOf(publish).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("com.brinotro.jjg.teacher.String", picture.getPath()));

        // The mode icon switches the input to voice, which makes the record button usable.
        publish.findViewById(R.id.modeIcon).performClick();
        View record = publish.findViewById(R.id.recordBtn);
        // Pressing down starts recording. The file at recordPath gets content while the button is
        // still held.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        try (FileOutputStream mic = new FileOutputStream(publish.recordPath)) {
            mic.write("#!AMR\n0123456789abcdef".getBytes());
        }
        // Holding on for two counted seconds means the upload reports len 2.
        waitFor(() -> publish.recordSeconds >= 2);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.VISIBLE, publish.findViewById(R.id.playback).getVisibility());
        publish.findViewById(R.id.playback).performClick();
        assertTrue(publish.player.isPlaying());

        // Sends, then passes the publish screen's result to the list, which then shows three rows:
        // the seed's two plus the new one.
        publish.findViewById(R.id.title_right_btn).performClick();
        waitFor(() -> publish.isFinishing());
        returnResult(list, publish);
        waitFor(() -> list.adapter.getCount() == 3);
        JSONObject sent;
        synchronized (server) {
            // Index 2 is taken as the new homework, after the seed's two.
            sent = new JSONObject(server.homework.values().toArray()[2].toString());
        }
        assertEquals("Math", sent.optString("subject"));
        assertEquals("[\"c1\",\"c2\"]", sent.optJSONArray("classId").toString());
        assertEquals(2, sent.optInt("smsNotiType"));
        assertEquals(2, sent.optInt("len"));
        // The uploaded voice's reference contains the audio path on the server.
        assertTrue(sent.optString("voice").contains("/2/jjg/a/"));
        // The picture attachment is stored with type 1.
        assertEquals(1, sent.optJSONArray("attachments").optJSONObject(0).optInt("type"));
        Calendar dueOnServer = Calendar.getInstance();
        dueOnServer.setTimeInMillis(sent.optLong("completeDate"));
        // Only the calendar day is compared, because the picker sets the date but not the time.
        assertEquals(due.get(Calendar.DAY_OF_YEAR), dueOnServer.get(Calendar.DAY_OF_YEAR));
        String row = text(rows(list.listView).getChildAt(1));
        assertTrue(row, row.contains("[Voice homework]") && row.contains("Grade 3 Class 1 Grade 3 Class 2"));
        assertEquals(View.VISIBLE, list.listView.getChildAt(1).findViewById(R.id.attach).getVisibility());
    }

    @Test
    public void publishWithoutAClassIsRefusedUntilOneIsChosen() {
        HomeworkListActivity list = openList();
        HomeworkPublishActivity publish = openPublish(list);
        ((EditText) publish.findViewById(R.id.chat_text)).setText("Learn the 7 times table");
        View send = publish.findViewById(R.id.title_right_btn);
        // With text but no class, send is disabled. A click shows no progress dialog, the screen
        // stays open and the server still holds the seed's two.
        assertFalse(send.isEnabled());
        send.performClick();
        assertNull(publish.getProgressDialog());
        assertFalse(publish.isFinishing());
        synchronized (server) {
            assertEquals(2, server.homework.size());
        }
        // Position 1 chooses only c2.
        chooseClasses(publish, 1);
        assertTrue(send.isEnabled());
        send.performClick();
        waitFor(() -> publish.isFinishing());
        synchronized (server) {
            JSONObject sent = (JSONObject) server.homework.values().toArray()[2];
            assertEquals("Learn the 7 times table", sent.optString("text"));
            assertEquals("[\"c2\"]", sent.optJSONArray("classId").toString());
        }
    }

    @Test
    public void detailsPlayTheVoiceOpenTheAttachmentAndTheClassChatAndDelete() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        mount();
        // A homework with a picture attachment ("i") and an audio one ("a", 3 seconds), posted
        // straight to the server for c1 and c2.
        Map<String, Object> form = form("subject", "Math",
                "attachments", "[{\"oid\":\"photo1\",\"type\":\"i\"},{\"oid\":\"face1\",\"type\":\"a\",\"len\":3}]");
        form.put("classId", Arrays.asList("c1", "c2"));
        String id = server.call("100001", "POST", "s/homework", form).optJSONObject("data").optJSONArray("homeworks").optJSONObject(0).optString("id");
        HomeworkListActivity list = openList();
        HomeworkDetailActivity detail = openDetail(list, list.listView, 1);
        ListView rows = rows((ListView) detail.findViewById(R.id.lv_homework_detail));
        assertTrue(text(rows.getChildAt(0)).contains("Classes: Grade 3 Class 1 Grade 3 Class 2"));
        // The c1 summary row shows all counts at zero, because nobody has been appraised yet.
        assertEquals("Grade 3 Class 1\nNot finished 0, partly finished 0, finished 0\nA: 0 B: 0 C: 0 D: 0\n", text(rows.getChildAt(1)));
        assertEquals("Grade 3 Class 2", ((TextView) rows.getChildAt(2).findViewById(R.id.title)).getText().toString());

        // The voice is played and its file ends up in audio storage.
        detail.findViewById(R.id.voice_chat_from).performClick();
        waitFor(() -> detail.mediaPlayer != null);
        assertTrue(detail.mediaPlayer.isPlaying());
        assertNotNull(AudioStorage.getInstance().findExistingFile(detail.homework.voice));

        // The attachment icon opens PhotoViewActivity on a local file that exists.
        detail.findViewById(R.id.attach_icon).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent photo = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertTrue(new File(photo.getStringExtra("com.brinotro.jjg.teacher.String")).exists());

        // Item 1 of btn1's dialog opens the chat of the second class. The server links that chat
        // to the homework as "<id>/c2".
        pick(detail.findViewById(R.id.btn1), 1);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        synchronized (server) {
            JSONObject c = server.chats.get(chat.getStringExtra("com.brinotro.jjg.teacher.String"));
            assertEquals(id + "/c2", c.optString("homework"));
        }

        // Deleting needs the confirm dialog's positive button. Afterwards the server no longer has
        // the id and the list is back to the seed's two.
        detail.findViewById(R.id.btn2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> detail.isFinishing());
        synchronized (server) {
            assertFalse(server.homework.containsKey(id));
        }
        returnResult(list, detail);
        assertEquals(2, list.adapter.getCount());
    }

    @Test
    public void appraiseSubmitsStatesAndMarksAndTheDetailsShowTheNewCompletion() {
        HomeworkListActivity list = openList();
        HomeworkDetailActivity detail = openDetail(list, list.listView, 1);
        // Position 1 opens the seed's first homework, which has this text.
        assertEquals("Workbook page 12, exercises 1 to 5.\n", text(detail.findViewById(R.id.text_content)));
        detail.findViewById(R.id.title_right_btn).performClick();
        HomeworkAppraiseActivity appraise = startNext(detail, HomeworkAppraiseActivity.class);
        // The appraise screen is used once it lists the three students.
        waitFor(() -> appraise.adapter.getCount() == 3);
        ListView students = rows((ListView) appraise.findViewById(R.id.homework_appraise_list_lv));
        assertEquals("Sun Hao\nCompletion\nMark\n", text(students.getChildAt(0)));
        assertEquals("Wu Lili\nPartly finished\nA\n", text(students.getChildAt(1)));
        View zhou = students.getChildAt(2);
        assertEquals("Zhou Xiaoming\nNot finished\nMark\n", text(zhou));
        // Completion item 2 is "Finished" and mark item 1 is "B", as the row text below shows.
        pick(zhou.findViewById(R.id.homework_appraise_item_completion_button), 2);
        pick(zhou.findViewById(R.id.homework_appraise_item_mark_button), 1);
        assertEquals("Zhou Xiaoming\nFinished\nB\n", text(rows(students).getChildAt(2)));
        appraise.findViewById(R.id.title_right_btn).performClick();
        waitFor(() -> appraise.isFinishing());
        synchronized (server) {
            // The server's c1 completion now holds a state and mark for the two appraised
            // students.
            JSONObject c1 = server.homework.get("h1").optJSONObject("completion").optJSONObject("c1");
            assertEquals("{\"state\":3,\"mark\":20}", c1.optJSONObject("200001").toString());
            assertEquals("{\"state\":2,\"mark\":30}", c1.optJSONObject("200002").toString());
        }
        returnResult(detail, appraise);
        ListView rows = rows((ListView) detail.findViewById(R.id.lv_homework_detail));
        // After the result comes back, the detail counts one partly finished with an A and one
        // finished with a B.
        assertEquals("Grade 3 Class 1\nNot finished 0, partly finished 1, finished 1\nA: 1 B: 1 C: 0 D: 0\n", text(rows.getChildAt(1)));
    }

    @Test
    public void searchBySubjectClassAndDatesOpensTheResultDetails() {
        // Of these three, only "Near one" falls in the picked range: it was published two days ago
        // and is due in three. "Old one" was due 18 days ago, and "Far one" is due in 20.
        publishAs("100001", "Math", "Old one", -20, -18, "c2");
        publishAs("100001", "Math", "Far one", -1, 20, "c2");
        publishAs("100001", "Math", "Near one", -2, 3, "c2");
        HomeworkSearchActivity search = openSearch(openList());
        pick(search.findViewById(R.id.homework_search_subject_layout), 1);
        pick(search.findViewById(R.id.homework_search_class_layout), 2);
        // Start item 5 is "One week ago" and end item 3 is "In one week", as the text check below
        // shows.
        pick(search.findViewById(R.id.homework_search_time_start_layout), 5);
        pick(search.findViewById(R.id.homework_search_time_end_layout), 3);
        assertEquals("Math\nGrade 3 Class 2\nOne week ago\nIn one week\n",
                text(search.subjectText) + text(search.classText) + text(search.startTimeText) + text(search.endTimeText));
        search.findViewById(R.id.title_right_btn).performClick();
        HomeworkSearchResultActivity results = startNext(search, HomeworkSearchResultActivity.class);
        // page reaches 1 when the first page of results is in.
        waitFor(() -> results.page == 1);
        assertEquals(1, results.adapter.getCount());
        assertFalse(results.listView.isLoadMoreEnabled());
        HomeworkDetailActivity detail = openDetail(results, results.listView, 1);
        assertEquals("Near one", detail.homework.text);
    }

    @Test
    public void searchResultsLoadTheNextPage() {
        // Thirty Math results in c2 fill one page of 25. Clicking the footer brings page 2 with
        // the other five, and load-more turns off.
        for (int i = 0; i < 30; i++) {
            publishAs("100001", "Math", "Task " + i, 0, 1, "c2");
        }
        HomeworkSearchActivity search = openSearch(openList());
        pick(search.findViewById(R.id.homework_search_subject_layout), 1);
        pick(search.findViewById(R.id.homework_search_class_layout), 2);
        search.findViewById(R.id.title_right_btn).performClick();
        HomeworkSearchResultActivity results = startNext(search, HomeworkSearchResultActivity.class);
        waitFor(() -> results.page == 1);
        assertEquals(25, results.adapter.getCount());
        ListView rows = rows(results.listView);
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        waitFor(() -> results.page == 2);
        assertEquals(30, results.adapter.getCount());
        assertFalse(results.listView.isLoadMoreEnabled());
    }

    @Test
    public void onlyHomeworkOfMySubjectsInMyClassesIsKept() {
        // The English homework in c1 is kept, and the one in c2 is not. With the seed's two, the
        // list shows three while the server holds four.
        publishAs("100003", "English", "Spell ten words", 0, 1, "c1");
        publishAs("100004", "English", "Read a story", 0, 1, "c2");
        HomeworkListActivity list = openList();
        assertEquals(3, list.adapter.getCount());
        StringBuilder shown = new StringBuilder();
        ListView rows = rows(list.listView);
        for (int i = 1; i <= 3; i++) {
            shown.append(text(rows.getChildAt(i)));
        }
        assertTrue(shown.toString().contains("Subject: English\nClasses: Grade 3 Class 1 \n"));
        assertTrue(shown.toString().contains("Subject: Chinese\nClasses: Grade 3 Class 1 \n"));
        assertFalse(shown.toString().contains("Read a story"));
        synchronized (server) {
            assertEquals(4, server.homework.size());
        }
    }
}
