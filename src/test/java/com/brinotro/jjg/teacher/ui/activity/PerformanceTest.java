/*
 * Walks the class performance notes feature end to end against the test server. openNotes reaches
 * the notes list from the home grid and keeps its controller in notesScreen, which the publish
 * helpers reuse. Each step pauses the current screen and builds the screen it started from the
 * recorded intent. After that screen finishes, its result goes back and the caller resumes.
 * Assertions read the screens' views and the server's performances and chats maps, locking on the
 * server while iterating. The tests cover paging and deleting, opening a chat from a note's
 * mention, choosing students with an SMS mode, and refusing a blank note.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ProfileDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Class performance notes: the list, writing one, and whom it goes to. */
public class PerformanceTest extends AppTest {

    /**
     * Holds the controller for the notes screen that openNotes builds. The publish helpers pause
     * and later resume it through this field, so openNotes must run first.
     */
    private ActivityController<PerformanceActivity> notesScreen;

    /** Signs in as c1's form teacher and opens the notes from the home screen's school grid. */
    private PerformanceActivity openNotes() {
        signIn("100001", "teach123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ProfileDao.getCurrentProfile() != null);
        main.scrollView.scrollToTop();
        GridView grid = (GridView) main.findViewById(R.id.grid_view_school);
        shadowOf(grid).populateItems();
        // Item 2 of the school grid starts PerformanceActivity, as the next assert checks.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PerformanceActivity.class.getName(), next.getComponent().getClassName());
        notesScreen = Robolectric.buildActivity(PerformanceActivity.class, next).setup();
        PerformanceActivity notes = notesScreen.get();
        // The screen counts as loaded once the list has entries and the progress dialog is gone.
        waitFor(() -> notes.adapter.getCount() > 0 && notes.getProgressDialog() == null);
        return notes;
    }

    /** Pauses a screen and opens the one it started (for a result). */
    private static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> cls) {
        // Pausing the caller matches the system leaving it when it starts another screen; back
        // later resumes it.
        from.pause();
        Intent next = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    /** Hands a finished screen's result back to the one that started it, which resumes. */
    private static void back(ActivityController<?> to, Activity from) {
        // Only a finishing screen has a final result code and intent to hand back.
        assertTrue(from.isFinishing());
        shadowOf(to.get()).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        to.resume();
    }

    /** Opens the publish screen from the notes and chooses class c1 on the range screen. */
    private ActivityController<PublishPerformanceActivity> openPublishForC1() {
        notesScreen.get().findViewById(R.id.title_right_btn).performClick();
        ActivityController<PublishPerformanceActivity> publish = open(notesScreen, PublishPerformanceActivity.class);
        assertEquals("Choose a class", text(publish.get(), R.id.performance_class_name));
        publish.get().findViewById(R.id.performance_class).performClick();
        PerformanceRangeActivity classes = open(publish, PerformanceRangeActivity.class).get();
        // The range screen first lists the classes, and ticking row 0 picks Grade 3 Class 1.
        pickRows(classes, "Grade 3 Class 1\nGrade 3 Class 2\n", 0);
        back(publish, classes);
        assertEquals("Grade 3 Class 1", text(publish.get(), R.id.performance_class_name));
        return publish;
    }

    /** On the range screen: checks the rows, ticks some and finishes. */
    private static void pickRows(PerformanceRangeActivity range, String shown, int... positions) {
        ListView list = rows((ListView) range.findViewById(R.id.listview_range));
        StringBuilder labels = new StringBuilder();
        // Each shown row's label is joined into one newline-ended string and compared whole, so
        // both the order and the count must match.
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.append(((TextView) list.getChildAt(i).findViewById(R.id.label)).getText()).append("\n");
        }
        assertEquals(shown, labels.toString());
        // Positions are child indexes in the laid-out list, also passed as the item position and
        // id.
        for (int p : positions) {
            list.performItemClick(list.getChildAt(p), p, p);
        }
        range.findViewById(R.id.title_right_btn).performClick();
    }

    /** Opens the students of the chosen class and ticks some. */
    private static void pickStudents(ActivityController<PublishPerformanceActivity> publish, int... positions) {
        publish.get().findViewById(R.id.performance_mention).performClick();
        PerformanceRangeActivity students = open(publish, PerformanceRangeActivity.class).get();
        // Students load from the server. The four rows are Whole class plus the three students
        // checked next.
        waitFor(() -> students.adapter.getCount() == 4);
        pickRows(students, "Whole class\nZhou Jian\nWu Mei\nSun Qiang\n", positions);
        back(publish, students);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The notes the server holds for c1 that were not in the seed. */
    private static List<JSONObject> newNotes() {
        List<JSONObject> out = new ArrayList<>();
        // Holds the server's monitor while iterating its map, so the read never overlaps code that
        // also locks on server.
        synchronized (server) {
            for (JSONObject p : server.performances.values()) {
                // p1 and p2 are the seeded notes, so any other id was created during the test.
                if (!p.optString("id").matches("p[12]")) {
                    out.add(p);
                }
            }
        }
        return out;
    }

    private static ListView rows(ListView list) {
        // populateItems lays out the adapter's rows so child views exist to read and click.
        shadowOf(list).populateItems();
        return list;
    }

    private static void note(String num, String text) {
        assertTrue(server.call(num, "POST", "s/class/c1/performance", form("text", text)).has("data"));
    }

    @Test
    public void notesPageDeleteMineAndOpenAChatAboutOne() {
        // 55 notes by another teacher plus the seeded p1 and p2 make 57, which is more than the
        // first page of 50.
        for (int i = 0; i < 55; i++) {
            note("100002", "Note " + i);
        }
        PerformanceActivity notes = openNotes();
        assertEquals("Grade 3 Class 1", text(notes, R.id.title_middle_text));
        assertEquals(50, notes.adapter.getCount());
        ListView list = rows(notes.listView);
        // Each row sits one child after its entry (child i shows entry i-1), so child 1 holds the
        // newest note, Note 54.
        assertTrue(AppTestViews.text(list.getChildAt(1)), AppTestViews.text(list.getChildAt(1)).contains("Note 54"));
        // The last child is the load-more row. Clicking it fetches the remaining 7 entries, and
        // loading more then turns off.
        list.getChildAt(list.getChildCount() - 1).performClick();
        waitFor(() -> notes.adapter.getCount() == 57);
        assertFalse(notes.listView.isLoadMoreEnabled());
        assertEquals("p1", notes.adapter.getEntry(56).id);

        // my note p1 mentions Zhou Xiaoming: chat with him about it
        list = rows(notes.listView);
        // Child 57 shows entry 56, which is p1. Tapping it lists the people the note mentions.
        list.performItemClick(list.getChildAt(57), 57, 0);
        AlertDialog mentioned = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Zhou Xiaoming", mentioned.getListView().getAdapter().getItem(0).toString());
        shadowOf(mentioned).clickOnItem(0);
        ChatActivity chat = startNext(notes, ChatActivity.class);
        ((EditText) chat.findViewById(R.id.chat_input_text)).setText("About the classroom");
        chat.findViewById(R.id.chat_send_button).performClick();
        // Sending the message makes the server hold a chat whose members include 200001.
        waitFor(() -> chatWith(200001) != null);

        // delete it: gone from the list and the server
        View row = rows(notes.listView).getChildAt(57);
        assertEquals(View.GONE, rows(notes.listView).getChildAt(56).findViewById(R.id.delete).getVisibility());
        row.findViewById(R.id.delete).performClick();
        // The delete goes ahead only after the dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> notes.adapter.getCount() == 56);
        synchronized (server) {
            assertFalse(server.performances.containsKey("p1"));
        }
    }

    private static JSONObject chatWith(int num) {
        synchronized (server) {
            for (JSONObject c : server.chats.values()) {
                if (c.optJSONArray("members").toString().contains(String.valueOf(num))) {
                    return c;
                }
            }
            return null;
        }
    }

    @Test
    public void writeANoteToChosenStudentsWithAnSmsType() {
        PerformanceActivity notes = openNotes();
        ActivityController<PublishPerformanceActivity> publish = openPublishForC1();
        pickStudents(publish, 1, 3);
        // Rows 1 and 3 are Zhou Jian and Sun Qiang, and the publish screen joins their names with
        // 、.
        assertEquals("Zhou Jian、Sun Qiang", text(publish.get(), R.id.performance_mention_name));
        publish.get().findViewById(R.id.performance_by_sms).performClick();
        // Item 1 of the SMS dialog is shown as SMS to everyone and reaches the server as
        // smsNotiType 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("SMS to everyone", text(publish.get(), R.id.performance_sms_mode));
        ((EditText) publish.get().findViewById(R.id.note_edit)).setText("Both read aloud very well today.  ");
        publish.get().findViewById(R.id.title_right_btn).performClick();
        waitFor(() -> publish.get().isFinishing());
        // Publishing finishes the screen. Its result goes back to the notes, which then list the
        // seeded two plus the new one.
        back(notesScreen, publish.get());
        waitFor(() -> notes.adapter.getCount() == 3);
        assertEquals("Both read aloud very well today.", notes.adapter.getEntry(0).text);
        String row = AppTestViews.text(rows(notes.listView).getChildAt(1));
        // The list row shows Li Hua:, then the mentioned names joined with ", " rather than 、.
        assertTrue(row, row.contains("Li Hua:Zhou Jian, Sun Qiang") && row.contains("Both read aloud"));
        JSONObject sent = newNotes().get(0);
        assertEquals("c1", sent.optString("classId"));
        // Zhou Jian and Sun Qiang are sent to the server as 300001 and 300003.
        assertEquals("[300001,300003]", sent.optJSONArray("mention").toString());
        assertEquals(2, sent.optInt("smsNotiType"));
    }

    @Test
    public void anEmptyNoteIsRefusedAndTheWholeClassCanBeChosen() {
        openNotes();
        ActivityController<PublishPerformanceActivity> publish = openPublishForC1();
        pickStudents(publish, 0);
        // Ticking row 0, Whole class, labels the mention as the whole class.
        assertEquals("The whole class", text(publish.get(), R.id.performance_mention_name));
        ((EditText) publish.get().findViewById(R.id.note_edit)).setText("   ");
        View send = publish.get().findViewById(R.id.title_right_btn);
        // A note of only spaces counts as empty: send is disabled, a click neither finishes the
        // screen nor sends a note.
        assertFalse(send.isEnabled());
        send.performClick();
        assertFalse(publish.get().isFinishing());
        assertTrue(newNotes().isEmpty());
        ((EditText) publish.get().findViewById(R.id.note_edit)).setText("Sports day went well.");
        assertTrue(send.isEnabled());
        send.performClick();
        waitFor(() -> publish.get().isFinishing());
        // Choosing the whole class sends an empty mention list instead of every student.
        assertEquals("[]", newNotes().get(0).optJSONArray("mention").toString());
    }
}
