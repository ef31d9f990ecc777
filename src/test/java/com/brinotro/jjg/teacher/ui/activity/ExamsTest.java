package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.ui.adapter.AdapterRow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Exams, marks and charts: from the home screen's exam entry as teacher 100001 (c1's Math teacher). */
public class ExamsTest extends AppTest {

    private ClassExamListActivity openList() {
        signIn("100001", "teach123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ProfileDao.getCurrentProfile() != null);
        main.scrollView.scrollToTop();
        GridView grid = (GridView) main.findViewById(R.id.grid_view_school);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ClassExamListActivity list = startNext(main, ClassExamListActivity.class);
        waitFor(() -> list.adapter.getCount() > 0);
        return list;
    }

    /** The texts of one view id in the shown rows of a list. */
    private static List<String> rows(ListView list, int id) {
        shadowOf(list).populateItems();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** The load-more footer of a pulled list. */
    private static View footer(ListView list) {
        android.widget.HeaderViewListAdapter a = (android.widget.HeaderViewListAdapter) list.getAdapter();
        return a.getView(a.getCount() - 1, null, list);
    }

    private static boolean noMore(ListView list) {
        return footer(list).findViewById(R.id.pull_to_refresh_footer_content).getVisibility() == View.GONE;
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Picks an entry of the title bar's menu. */
    private static void menu(Activity a, int position) {
        a.findViewById(R.id.title_middle_text).performClick();
        click((ListView) a.findViewById(R.id.listview), position);
    }

    /** Opens the exam at the given row of the class's exam list (1 = newest). */
    private static ActivityController<ExamDetailsActivity> openExam(ClassExamListActivity list, int position) {
        shadowOf(list.listView).populateItems();
        click(list.listView, position);
        Intent next = shadowOf(list).getNextStartedActivity();
        ActivityController<ExamDetailsActivity> c = Robolectric.buildActivity(ExamDetailsActivity.class, next).setup();
        waitFor(() -> c.get().userAdapter.getCount() > 0);
        return c;
    }

    private static ListView marks(ExamDetailsActivity d) {
        return (ListView) d.findViewById(R.id.rep_mark_items_list);
    }

    /** Adds tests of class c1, a minute apart, older than the given time. */
    private static void addTests(int count, long before) throws Exception {
        synchronized (server) {
            for (int i = 1; i <= count; i++) {
                server.tests.put("q" + i, new JSONObject().put("id", "q" + i).put("sender", 100001).put("classId", "c1")
                        .put("name", "Quiz " + i).put("createAt", before - i * 60000L)
                        .put("subjects", new org.json.JSONArray("[{name:'Math',total:100,marks:[{num:200001,mark:60}]}]")));
            }
        }
    }

    private static void postMarks(String test, String data) {
        assertFalse(server.call("100001", "POST", "s/test/" + test, form("data", data)).has("error"));
    }

    private static long createAt(String test) throws Exception {
        synchronized (server) {
            return server.tests.get(test).getLong("createAt");
        }
    }

    /** The texts a view draws. */
    private static List<String> drawn(View v) {
        List<String> out = new ArrayList<>();
        v.layout(0, 0, 480, 800);
        v.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.add(text);
            }
        });
        return out;
    }

    @Test
    public void classExamsByExamAndByStudentOverTime() throws Exception {
        addTests(11, createAt("t1"));
        ClassExamListActivity list = openList();
        assertEquals("Grade 3 Class 1", ((TextView) list.findViewById(R.id.title_middle_text)).getText().toString());
        assertEquals(Arrays.asList("Midterm exam", "Unit 3 test", "Quiz 1", "Quiz 2", "Quiz 3", "Quiz 4", "Quiz 5", "Quiz 6",
                "Quiz 7", "Quiz 8"), rows(list.listView, R.id.title));
        assertEquals("Math English ", rows(list.listView, R.id.subtitle).get(0));
        // the footer loads the exams before the oldest shown, until there are none
        footer(list.listView).performClick();
        waitFor(() -> list.adapter.getCount() == 13);
        assertEquals("Quiz 11", ((AdapterRow) list.adapter.getLastRow()).title);
        footer(list.listView).performClick();
        waitFor(() -> noMore(list.listView));
        assertEquals(13, list.adapter.getCount());

        list.findViewById(R.id.classphoto_right_button).requestFocus();
        waitFor(() -> !list.listMode && list.adapter.getCount() == 3);
        assertEquals(Arrays.asList("Sun Hao", "Wu Lili", "Zhou Xiaoming"), rows(list.listView, R.id.exam_student_name));
    }

    @Test
    public void searchBySubjectAndMonthInPages() throws Exception {
        long at = createAt("t1");
        synchronized (server) {
            server.tests.get("t2").put("createAt", at + 60000);
        }
        addTests(49, at);
        ClassExamListActivity list = openList();
        list.findViewById(R.id.title_right_btn).performClick();
        SearchExamActivity search = startNext(list, SearchExamActivity.class);
        assertFalse(search.findViewById(R.id.title_right_btn).isEnabled());
        search.findViewById(R.id.exam_search_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(search.subjectNames.indexOf("Math"));
        search.findViewById(R.id.search_exam_create).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(at);
        picker.getDatePicker().updateDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> search.createText.getText().toString().equals(String.format("%tY-%<tm", month)));
        assertTrue(search.findViewById(R.id.title_right_btn).isEnabled());
        search.findViewById(R.id.title_right_btn).performClick();
        waitFor(() -> search.resultAdapter.getCount() == 50);
        assertEquals(Arrays.asList("Midterm exam", "Unit 3 test", "Quiz 1"), rows(search.examListView, R.id.name).subList(0, 3));
        footer(search.examListView).performClick();
        waitFor(() -> search.resultAdapter.getCount() == 51);
        footer(search.examListView).performClick();
        waitFor(() -> noMore(search.examListView));

        click(search.examListView, 2);
        ExamDetailsActivity details = startNext(search, ExamDetailsActivity.class);
        waitFor(() -> details.userAdapter.getCount() > 0);
        assertEquals(View.GONE, details.editView.getVisibility());
        menu(details, 0);
        waitFor(() -> rows(marks(details), R.id.mark).equals(Arrays.asList("92", "85.5", "77")));
        // the class's own marks of the exam stay as they were
        ExamDetailsActivity again = openExam(list, 2).get();
        menu(again, 0);
        waitFor(() -> rows(marks(again), R.id.mark).equals(Arrays.asList("92", "85.5", "77")));
    }
}
