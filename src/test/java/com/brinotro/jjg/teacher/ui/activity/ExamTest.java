package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ProfileDao;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExamTest extends AppTest {

    ClassExamListActivity openList() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.signin_account_editor)).setText("100001");
        ((EditText) signIn.findViewById(R.id.signin_password_editor)).setText("teach123");
        signIn.findViewById(R.id.signin_button).performClick();
        waitFor(() -> signIn.isFinishing());
        MainActivity main = startNext(signIn, MainActivity.class);
        waitFor(() -> ProfileDao.getCurrentProfile() != null);
        main.scrollView.scrollToTop();
        GridView grid = (GridView) main.findViewById(R.id.grid_view_school);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        return startNext(main, ClassExamListActivity.class);
    }

    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    static void menu(android.app.Activity a, int pos) {
        a.findViewById(R.id.title_middle_text).performClick();
        android.widget.ListView l = (android.widget.ListView) a.findViewById(R.id.listview);
        shadowOf(l).populateItems();
        l.performItemClick(l.getChildAt(pos), pos, pos);
    }

    @Test
    public void explore2() throws Exception {
        ClassExamListActivity list = openList();
        waitFor(() -> list.adapter.getCount() > 0);
        // by student
        list.findViewById(R.id.classphoto_right_button).requestFocus();
        waitFor(() -> !list.listMode && list.adapter.getCount() > 0);
        shadowOf(list.listView).populateItems();
        dump(list.listView, "");
        list.listView.performItemClick(list.listView.getChildAt(2), 2, 2);
        StudentExamListActivity sl = startNext(list, StudentExamListActivity.class);
        waitFor(() -> sl.examAdapter.getCount() > 0);
        shadowOf(sl.listView).populateItems();
        dump(sl.getWindow().getDecorView(), "");
        sl.listView.performItemClick(sl.listView.getChildAt(2), 2, 2);
        StudentMarkInfoActivity mi = startNext(sl, StudentMarkInfoActivity.class);
        waitFor(() -> mi.adapter.getCount() > 0);
        shadowOf(mi.listView).populateItems();
        dump(mi.getWindow().getDecorView(), "");
        mi.listView.performItemClick(mi.listView.getChildAt(1), 1, 1);
        ChartLineActivity cl = startNext(mi, ChartLineActivity.class);
        waitFor(() -> cl.chartView != null);
        System.out.println("LINE values " + java.util.Arrays.toString(cl.values) + " labels " + cl.series2 + " max " + cl.maxValue);
        // back to exams; search
        list.findViewById(R.id.classphoto_left_button).requestFocus();
        waitFor(() -> list.listMode && list.adapter.getCount() > 0);
        list.findViewById(R.id.title_right_btn).performClick();
        SearchExamActivity se = startNext(list, SearchExamActivity.class);
        dump(se.getWindow().getDecorView(), "");
        se.findViewById(R.id.exam_search_button).performClick();
        android.app.AlertDialog dlg = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("ITEMS " + dlg.getListView().getAdapter().getCount());
        shadowOf(dlg).clickOnItem(0);
        se.findViewById(R.id.search_exam_create).performClick();
        android.app.DatePickerDialog dp = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        long at; synchronized (server) { at = server.tests.get("t1").getLong("createAt"); }
        java.util.Calendar c = java.util.Calendar.getInstance(); c.setTimeInMillis(at);
        dp.getDatePicker().updateDate(c.get(1), c.get(2), 3);
        dp.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        dump(se.getWindow().getDecorView(), "");
        se.findViewById(R.id.title_right_btn).performClick();
        waitFor(() -> se.resultAdapter.getCount() > 0);
        shadowOf(se.examListView).populateItems();
        dump(se.getWindow().getDecorView(), "");
        se.examListView.performItemClick(se.examListView.getChildAt(1), 1, 1);
        ExamDetailsActivity d = startNext(se, ExamDetailsActivity.class);
        waitFor(() -> d.userAdapter.getCount() > 0);
        menu(d, 0);
        waitFor(() -> true);
        shadowOf((ListView) d.findViewById(R.id.rep_mark_items_list)).populateItems();
        dump(d.getWindow().getDecorView(), "");
        d.findViewById(R.id.title_right_btn).performClick();
        ChartPieActivity pie = startNext(d, ChartPieActivity.class);
        waitFor(() -> pie.chartView != null);
        System.out.println("PIE " + java.util.Arrays.toString(pie.valueArray) + " " + pie.labels + " " + pie.title3);
    }

    //@Test
    public void explore() {
        ClassExamListActivity list = openList();
        waitFor(() -> list.adapter.getCount() > 0);
        shadowOf(list.listView).populateItems();
        list.listView.performItemClick(list.listView.getChildAt(2), 2, 2);
        ExamDetailsActivity d = startNext(list, ExamDetailsActivity.class);
        waitFor(() -> d.userAdapter.getCount() > 0);
        dump(d.getWindow().getDecorView(), "");
        menu(d, 0);
        waitFor(() -> true);
        shadowOf((ListView) d.findViewById(R.id.rep_mark_items_list)).populateItems();
        dump(d.findViewById(R.id.rep_mark_items_list), "");
        d.editView.performClick();
        ListView lv = (ListView) d.findViewById(R.id.rep_mark_items_list);
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        StudentExamEditActivity e = startNext(d, StudentExamEditActivity.class);
        waitFor(() -> e.marksContainer.getChildCount() > 1);
        dump(e.getWindow().getDecorView(), "");
        EditText et = (EditText) e.marksContainer.getChildAt(1).findViewById(R.id.tv_exam_mark);
        et.setText("120");
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " now " + et.getText());
        et.setText("66.5");
        e.findViewById(R.id.title_right_btn).performClick();
        System.out.println("RESULT " + shadowOf(e).getResultCode() + " " + shadowOf(e).getResultIntent());
        shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult() == null ? e.getIntent() : e.getIntent(), shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        waitFor(() -> true);
        dump(d.getWindow().getDecorView(), "");
        d.findViewById(R.id.title_right_btn).performClick();
        android.app.AlertDialog dlg = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DLG " + dlg);
        if (dlg != null) shadowOf(dlg).clickOnItem(0);
        waitFor(() -> d.isFinishing());
        synchronized (server) { System.out.println("SERVER " + server.tests.get("t1")); }
    }
}
