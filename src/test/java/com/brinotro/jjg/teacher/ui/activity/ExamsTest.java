/*
 * Covers the class exam screens against the test server as teacher 100001. It tests the exam list
 * and its paging, the per-student view, search by subject and month, exam details with rankings,
 * editing a mark and sending the report, mark limits, and the pie and line charts. openList is the
 * common entry point, and openExam, menu and editWuLili then walk the deeper screens. Server tests
 * are seeded or changed under the server lock before the screens load them. Shown text is read
 * from the rows populateItems creates, and chart text from a canvas that records what is drawn.
 */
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
import com.brinotro.jjg.teacher.entity.Mark;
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

    /**
     * Signs in, waits for the profile, opens the second home grid entry, and returns the exam list
     * once it has rows.
     */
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
        // populateItems creates the row views. Only rows that exist as children are read, and rows
        // lacking the id, such as a header or footer, add nothing.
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
        // The cast relies on the list having header or footer views, which wraps its adapter. The
        // footer is the wrapped adapter's last item, built anew by getView.
        android.widget.HeaderViewListAdapter a = (android.widget.HeaderViewListAdapter) list.getAdapter();
        return a.getView(a.getCount() - 1, null, list);
    }

    private static boolean noMore(ListView list) {
        // The footer content being GONE is how the list shows that no more pages are offered.
        return footer(list).findViewById(R.id.pull_to_refresh_footer_content).getVisibility() == View.GONE;
    }

    private static void click(ListView list, int position) {
        // The position is passed as both the position and the id of the click.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Picks an entry of the title bar's menu. */
    private static void menu(Activity a, int position) {
        // Clicking the title text opens a list of choices. In exam details, 0, 1 and 2 pick Math,
        // Chinese and Total, as the pie band test shows.
        a.findViewById(R.id.title_middle_text).performClick();
        click((ListView) a.findViewById(R.id.listview), position);
    }

    /** Opens the exam at the given row of the class's exam list (1 = newest). */
    private static ActivityController<ExamDetailsActivity> openExam(ClassExamListActivity list, int position) {
        // Position 0 is taken by a header, so 1 is the newest exam and 2 the next. The details
        // screen is built from the started intent in a controller, so callers can pause and resume
        // it.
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
        // Quiz i gets createAt at before minus i minutes, so Quiz 1 is the newest and each later
        // quiz is older. Example: with before set to t1's time, Quiz 1 sits one minute under t1.
        // Each quiz holds one Math mark of 60 for 200001, out of 100.
        synchronized (server) {
            for (int i = 1; i <= count; i++) {
                server.tests.put("q" + i, new JSONObject().put("id", "q" + i).put("sender", 100001).put("classId", "c1")
                        .put("name", "Quiz " + i).put("createAt", before - i * 60000L)
                        .put("subjects", new org.json.JSONArray("[{name:'Math',total:100,marks:[{num:200001,mark:60}]}]")));
            }
        }
    }

    private static void postMarks(String test, String data) {
        // Posts marks for a test as 100001 and fails when the server's answer carries an error
        // field.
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
        // Lays the view out at 480 by 800 and draws into a bitmap of the same size through a
        // Canvas whose drawText(String, x, y, Paint) records each string in order. Text drawn
        // through other drawText overloads is not listed.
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
        // Eleven quizzes older than t1 give 13 exams. The first page of 10 shows the two seeded
        // exams and Quiz 1 to 8. The footer then adds Quiz 9 to 11, and a second click finds
        // nothing more.
        addTests(11, createAt("t1"));
        ClassExamListActivity list = openList();
        assertEquals("Grade 3 Class 1", ((TextView) list.findViewById(R.id.title_middle_text)).getText().toString());
        assertEquals(Arrays.asList("Midterm exam", "Unit 3 test", "Quiz 1", "Quiz 2", "Quiz 3", "Quiz 4", "Quiz 5", "Quiz 6",
                "Quiz 7", "Quiz 8"), rows(list.listView, R.id.title));
        // Subject names are joined with a space after each one, which is why a trailing space
        // appears.
        assertEquals("Math English ", rows(list.listView, R.id.subtitle).get(0));
        // the footer loads the exams before the oldest shown, until there are none
        footer(list.listView).performClick();
        waitFor(() -> list.adapter.getCount() == 13);
        assertEquals("Quiz 11", ((AdapterRow) list.adapter.getLastRow()).title);
        footer(list.listView).performClick();
        waitFor(() -> noMore(list.listView));
        assertEquals(13, list.adapter.getCount());

        // Giving the right button focus switches the list from exams to students, with listMode
        // false and one row for each of the three students.
        list.findViewById(R.id.classphoto_right_button).requestFocus();
        waitFor(() -> !list.listMode && list.adapter.getCount() == 3);
        assertEquals(Arrays.asList("Sun Hao", "Wu Lili", "Zhou Xiaoming"), rows(list.listView, R.id.exam_student_name));
    }

    @Test
    public void searchBySubjectAndMonthInPages() throws Exception {
        // t2 is moved a minute after t1 and 49 quizzes are added before t1, so the Math search
        // below finds 51 tests with t2 first.
        long at = createAt("t1");
        synchronized (server) {
            server.tests.get("t2").put("createAt", at + 60000);
        }
        addTests(49, at);
        ClassExamListActivity list = openList();
        list.findViewById(R.id.title_right_btn).performClick();
        SearchExamActivity search = startNext(list, SearchExamActivity.class);
        // Send stays disabled until both a subject and a month are chosen.
        assertFalse(search.findViewById(R.id.title_right_btn).isEnabled());
        search.findViewById(R.id.exam_search_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(search.subjectNames.indexOf("Math"));
        search.findViewById(R.id.search_exam_create).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(at);
        // The picker is set to day 1 of t1's month, and the label then shows the year and
        // two-digit month joined by a dash.
        picker.getDatePicker().updateDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> search.createText.getText().toString().equals(String.format("%tY-%<tm", month)));
        assertTrue(search.findViewById(R.id.title_right_btn).isEnabled());
        search.findViewById(R.id.title_right_btn).performClick();
        // Search results come in pages of 50. The footer adds the 51st result, and one more click
        // shows that the list has ended.
        waitFor(() -> search.resultAdapter.getCount() == 50);
        assertEquals(Arrays.asList("Midterm exam", "Unit 3 test", "Quiz 1"), rows(search.examListView, R.id.name).subList(0, 3));
        footer(search.examListView).performClick();
        waitFor(() -> search.resultAdapter.getCount() == 51);
        footer(search.examListView).performClick();
        waitFor(() -> noMore(search.examListView));

        // Position 2 is the second result, Unit 3 test, because a header sits at 0. Opened from
        // search, its edit button is hidden.
        click(search.examListView, 2);
        ExamDetailsActivity details = startNext(search, ExamDetailsActivity.class);
        waitFor(() -> details.userAdapter.getCount() > 0);
        assertEquals(View.GONE, details.editView.getVisibility());
        menu(details, 0);
        waitFor(() -> rows(marks(details), R.id.mark).equals(Arrays.asList("85.5", "92", "77")));
        // the class's own marks of the exam stay as they were
        ExamDetailsActivity again = openExam(list, 2).get();
        menu(again, 0);
        waitFor(() -> rows(marks(again), R.id.mark).equals(Arrays.asList("85.5", "92", "77")));
    }

    /** Opens Unit 3 test (sent by 100001) on its Math marks and the edit screen of Wu Lili. */
    private static StudentExamEditActivity editWuLili(ExamDetailsActivity details) {
        // The rows keep the order of the Total ranking even on Math, so the student at row 0 has
        // 85.5 and is edited here.
        menu(details, 0);
        waitFor(() -> rows(marks(details), R.id.name).equals(Arrays.asList("Wu Lili", "Zhou Xiaoming", "Sun Hao")));
        details.editView.performClick();
        // In edit mode the send button stays disabled until an edited mark comes back, as
        // examDetailsEditedAndReportSent checks later.
        assertFalse(details.findViewById(R.id.title_right_btn).isEnabled());
        click(marks(details), 0);
        StudentExamEditActivity edit = startNext(details, StudentExamEditActivity.class);
        // The container holds three children. Child 0 is not a subject row, so markField adds one
        // to the subject index: 0 is Math and 1 is Chinese.
        waitFor(() -> edit.marksContainer.getChildCount() == 3);
        return edit;
    }

    private static EditText markField(StudentExamEditActivity edit, int subject) {
        return (EditText) edit.marksContainer.getChildAt(subject + 1).findViewById(R.id.tv_exam_mark);
    }

    @Test
    public void examDetailsEditedAndReportSent() throws Exception {
        ClassExamListActivity list = openList();
        ActivityController<ExamDetailsActivity> c = openExam(list, 2);
        ExamDetailsActivity details = c.get();
        assertEquals("Unit 3 test", ((TextView) details.findViewById(R.id.rep_question_name_view)).getText().toString());
        assertEquals("Total", ((TextView) details.findViewById(R.id.title_middle_text)).getText().toString());
        // the total of Math and Chinese, ranked: the rows keep this order on the other subjects
        assertEquals(Arrays.asList("180.5", "180", "158"), rows(marks(details), R.id.mark));
        assertEquals(Arrays.asList("1", "2", "3"), rows(marks(details), R.id.ranking));
        StudentExamEditActivity edit = editWuLili(details);
        // Details is paused while the edit screen is in front. The edit result is then handed back
        // by hand, and details is resumed, as the platform would do.
        c.pause();
        assertEquals(Arrays.asList("85.5", "95"), Arrays.asList(markField(edit, 0).getText().toString(),
                markField(edit, 1).getText().toString()));
        // The Math mark changes from 85.5 to 66.5.
        markField(edit, 0).setText("66.5");
        edit.findViewById(R.id.title_right_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(details).receiveResult(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        c.resume();
        // the rows keep their places; the edited mark is ranked anew
        waitFor(() -> rows(marks(details), R.id.mark).equals(Arrays.asList("66.5", "92", "77")));
        // In the unchanged row order, 66.5 now ranks 3, 92 ranks 1 and 77 ranks 2.
        assertEquals(Arrays.asList("3", "1", "2"), rows(marks(details), R.id.ranking));
        assertTrue(details.findViewById(R.id.title_right_btn).isEnabled());

        details.findViewById(R.id.title_right_btn).performClick();
        // After item 0 of the send dialog, the server's t1 Math marks show 200002 at 66.5 beside
        // the unchanged two, and smsNotiType is 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> details.isFinishing());
        synchronized (server) {
            JSONObject t1 = server.tests.get("t1");
            assertEquals("[{\"num\":200001,\"mark\":92},{\"num\":200002,\"mark\":66.5},{\"num\":200003,\"mark\":77}]",
                    t1.getJSONArray("subjects").getJSONObject(0).getJSONArray("marks").toString());
            assertEquals(0, t1.getInt("smsNotiType"));
        }
    }

    @Test
    public void editScreenRefusesMarksOutsideTheSubjectsTotal() {
        StudentExamEditActivity edit = editWuLili(openExam(openList(), 2).get());
        EditText math = markField(edit, 0);
        // Math is out of 100. 120 is cut to 100 with one toast, and -5 is refused with another
        // toast while 100 stays. 0 is accepted and stored as cmark 0.
        math.setText("120");
        assertEquals("The highest mark is 100", ShadowToast.getTextOfLatestToast());
        assertEquals("100", math.getText().toString());
        math.setText("-5");
        assertEquals("Enter a number", ShadowToast.getTextOfLatestToast());
        assertEquals("100", math.getText().toString());
        math.setText("0");
        assertEquals(0f, ((Mark) edit.marks.get(0)).cmark, 0f);
    }

    @Test
    public void oneStudentsExamsAndMarksPerSubject() {
        ClassExamListActivity list = openList();
        list.findViewById(R.id.classphoto_right_button).requestFocus();
        waitFor(() -> !list.listMode && list.adapter.getCount() == 3);
        // The student at position 2 has two exams. Exam position 2 opens Unit 3 test, with Math,
        // Chinese and Total rows.
        click(list.listView, 2);
        StudentExamListActivity exams = startNext(list, StudentExamListActivity.class);
        waitFor(() -> exams.examAdapter.getCount() == 2);
        assertEquals("Wu Lili", ((TextView) exams.findViewById(R.id.title_middle_text)).getText().toString());
        assertEquals(Arrays.asList("Midterm exam", "Unit 3 test"), rows(exams.listView, R.id.title));
        click(exams.listView, 2);
        StudentMarkInfoActivity info = startNext(exams, StudentMarkInfoActivity.class);
        waitFor(() -> info.adapter.getCount() == 3);
        assertEquals(Arrays.asList("Math", "Chinese", "Total"), rows(info.listView, R.id.subject_text));
        assertEquals(Arrays.asList("85.5", "95", "180.5"), rows(info.listView, R.id.mark_text));
        // Ranks and averages are taken across the class. Example: the Math average 84.8 is (85.5 +
        // 92 + 77) / 3 = 84.83 at one decimal, and Chinese averages (95 + 88 + 81) / 3 = 88.
        assertEquals(Arrays.asList("2", "1", "1"), rows(info.listView, R.id.rank_text));
        assertEquals(Arrays.asList("84.8", "88", "172.8"), rows(info.listView, R.id.average_text));
    }

    @Test
    public void chartsDrawTheMarks() {
        // A Math mark of 70 for 200002 on t2 is added before the screens load, so the line chart
        // has a second point.
        postMarks("t2", "[{name:'Math',marks:[{num:200002,mark:70}]}]");
        ExamDetailsActivity details = openExam(openList(), 2).get();
        menu(details, 0);
        waitFor(() -> rows(marks(details), R.id.name).size() == 3);
        details.findViewById(R.id.title_right_btn).performClick();
        ChartPieActivity pie = startNext(details, ChartPieActivity.class);
        waitFor(() -> pie.chartView != null);
        assertEquals("Grade 3 Class 1", ((TextView) pie.findViewById(R.id.title_middle_text)).getText().toString());
        // The Unit 3 Math marks of 92, 85.5 and 77 out of 100 fall one each into the
        // 90%-and-above, 80-90% and 70-80% bands.
        assertEquals(Arrays.asList("Unit 3 testMath", "Marks", "90% of the highest mark and above: 1", "80 to 90% of the highest mark: 1",
                "70 to 80% of the highest mark: 1", "60 to 70% of the highest mark: 0", "Under 60% of the highest mark: 0"), drawn(pie.chartView).subList(0, 7));

        click(marks(details), 0);
        StudentMarkInfoActivity info = startNext(details, StudentMarkInfoActivity.class);
        waitFor(() -> info.adapter.getCount() == 3);
        // Row 1 of the mark info is Math, so the line chart plots that student's Math marks over
        // the two exams.
        click(info.listView, 1);
        ChartLineActivity line = startNext(info, ChartLineActivity.class);
        waitFor(() -> line.chartView != null);
        List<String> texts = drawn(line.chartView);
        assertEquals("Wu Lili", ((TextView) line.findViewById(R.id.title_middle_text)).getText().toString());
        // The drawn labels must include the axis ends 0 and 100, both exam names, and the marks
        // 85.5 and 70.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("0", "100", "Unit 3 test", "Midterm exam", "85.5", "70")));
    }

    @Test
    public void pieBandsTakeMarksOnTheirEdgesUpward() {
        // Every mark sits on or near a band edge. For Math, 90, 80 and 70 each go to the upper
        // band, giving 1, 1, 1, 0, 0. For Chinese, 89.5 lands in 80-90%, 60 in 60-70% and 59.5
        // under 60%.
        postMarks("t1", "[{name:'Math',marks:[{num:200001,mark:90},{num:200002,mark:80},{num:200003,mark:70}]},"
                + "{name:'Chinese',marks:[{num:200001,mark:60},{num:200002,mark:89.5},{num:200003,mark:59.5}]}]");
        ExamDetailsActivity details = openExam(openList(), 2).get();
        double[][] bands = new double[3][];
        for (int subject = 0; subject < 3; subject++) {
            menu(details, subject);
            details.findViewById(R.id.title_right_btn).performClick();
            ChartPieActivity pie = startNext(details, ChartPieActivity.class);
            waitFor(() -> pie.chartView != null);
            // valueArray holds the pie's counts per band from highest to lowest. Example: the
            // totals of 169.5, 150 and 129.5 out of 200 are 84.75%, 75% and 64.75%.
            bands[subject] = pie.valueArray;
        }
        assertEquals("[1.0, 1.0, 1.0, 0.0, 0.0]", Arrays.toString(bands[0]));
        assertEquals("[0.0, 1.0, 0.0, 1.0, 1.0]", Arrays.toString(bands[1]));
        // the total (of 200): 169.5, 150 and 129.5
        assertEquals("[0.0, 1.0, 1.0, 1.0, 0.0]", Arrays.toString(bands[2]));
    }
}
