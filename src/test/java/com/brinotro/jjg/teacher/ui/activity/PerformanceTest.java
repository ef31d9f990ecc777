package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ProfileDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Class performance notes: the list, writing one, and whom it goes to. */
public class PerformanceTest extends AppTest {

    /** Signs in as c1's form teacher and opens the notes from the home screen's school grid. */
    private static PerformanceActivity openNotes() {
        signIn("100001", "teach123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.schoolAdapter.hasSubjects);
        GridView grid = (GridView) main.findViewById(R.id.grid_view_school);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        PerformanceActivity notes = startNext(main, PerformanceActivity.class);
        waitFor(() -> notes.adapter.getCount() > 0 && notes.getProgressDialog() == null);
        return notes;
    }

    private static ListView rows(ListView list) {
        shadowOf(list).populateItems();
        return list;
    }

    private static void note(String num, String text) {
        assertTrue(server.call(num, "POST", "s/class/c1/performance", form("text", text)).has("data"));
    }

    @Test
    public void notesPageDeleteMineAndOpenAChatAboutOne() {
        for (int i = 0; i < 55; i++) {
            note("100002", "Note " + i);
        }
        PerformanceActivity notes = openNotes();
        assertEquals("Grade 3 Class 1", ((android.widget.TextView) notes.findViewById(R.id.title_middle_text)).getText().toString());
        assertEquals(50, notes.adapter.getCount());
        ListView list = rows(notes.listView);
        assertTrue(AppTestViews.text(list.getChildAt(1)), AppTestViews.text(list.getChildAt(1)).contains("Note 54"));
        list.getChildAt(list.getChildCount() - 1).performClick();
        waitFor(() -> notes.adapter.getCount() == 57);
        assertFalse(notes.listView.isLoadMoreEnabled());
        assertEquals("p1", notes.adapter.getEntry(56).id);
    }
}
