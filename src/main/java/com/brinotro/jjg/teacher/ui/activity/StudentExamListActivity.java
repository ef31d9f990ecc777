/*
 * Shows one student's exams in a pull-to-refresh list backed by ExamAdapter. onCreate loads the
 * student from the extras, or finishes when none is found. With a class id, it starts an
 * ExamLoadTask in MODE_ALL behind a progress dialog. loadFrom and loadTo start the same task
 * bounded by a start or end Calendar. Every one of these loads first interrupts the previous
 * loadTask, so only the newest load keeps running. finishLoading ends both the refresh and
 * load-more indicators; the load-more helpers toggle that feature.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.ExamAdapter;
import com.brinotro.jjg.teacher.ui.widget.PullToRefreshListView;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StudentExamListActivity extends BaseActivity implements TitleAlignmentListener {
    String classUserId;
    User student;
    TitleActionBar titleBar;
    /**
     * Modes passed to ExamLoadTask: MODE_FROM pairs with a start calendar, MODE_ALL with no
     * bounds, MODE_TO with an end calendar.
     */
    private final int MODE_FROM = 1;
    private final int MODE_ALL = 2;
    private final int MODE_TO = 3;
    List items = new ArrayList();
    ExamAdapter examAdapter;
    TaskHandle loadTask;
    // pull list view
    PullToRefreshListView listView;
    TextView emptyView;
    /**
     * Stays -1 until the first load picks a mode.
     */
    int mode = -1;

    public StudentExamListActivity() {
    }

    /**
     * Does nothing without classUserId. Otherwise the calendar goes in the task's start slot, with
     * the end slot null.
     */
    static void loadFrom(StudentExamListActivity activity, Calendar calendar) {
        if (activity.classUserId != null) {
            activity.mode = activity.MODE_FROM;
            if (activity.loadTask != null && !activity.loadTask.isInterrupted()) {
                activity.loadTask.interrupt();
            }
            ExamLoadTask task = new ExamLoadTask(activity, activity.mode, calendar, null);
            activity.loadTask = TaskRunner.start(task, task.callback);
            activity.addThread(activity.loadTask);
        }
    }

    static void loadTo(StudentExamListActivity activity, Calendar calendar) {
        if (activity.classUserId != null) {
            activity.mode = activity.MODE_TO;
            if (activity.loadTask != null && !activity.loadTask.isInterrupted()) {
                activity.loadTask.interrupt();
            }
            // Same as loadFrom, but the calendar fills the end slot and the start slot is null.
            ExamLoadTask task = new ExamLoadTask(activity, activity.mode, null, calendar);
            activity.loadTask = TaskRunner.start(task, task.callback);
            activity.addThread(activity.loadTask);
        }
    }

    static void disableLoadMore(StudentExamListActivity activity) {
        activity.listView.setLoadMoreEnabled(false);
    }

    static void enableLoadMore(StudentExamListActivity activity) {
        activity.listView.setLoadMoreEnabled(true);
    }

    static void finishLoading(StudentExamListActivity activity) {
        // listView is null when onCreate finished early for a missing student, hence the check.
        if (activity.listView != null) {
            activity.listView.onRefreshComplete();
            activity.listView.onLoadMoreComplete();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_exam_list);
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            // The student id comes from the extra ending in ".String", and the class id from the
            // class_user_id extra.
            String studentId = bundle.getString("com.brinotro.jjg.teacher.String");
            classUserId = bundle.getString("com.brinotro.jjg.medal_grid.class_user_id");
            if (null != studentId) {
                student = com.brinotro.jjg.teacher.dao.UserDao.getUser(studentId);
            }
        }
        if (null == student) {
            finish();
        } else {
            defaultTitle = student.getDisplayName();
            titleBar = (TitleActionBar) findViewById(R.id.student_exam_title);
            titleBar.setOnActionListener(this);
            titleBar.setTitleBar(3, null, R.drawable.rb_back, defaultTitle, 0, null, 0);

            // pull list view
            emptyView = (TextView) findViewById(R.id.no_data);
            // The empty-state text starts hidden.
            emptyView.setVisibility(View.GONE);
            examAdapter = new ExamAdapter(this);
            listView = (PullToRefreshListView) findViewById(R.id.listview);
            listView.setAdapter(examAdapter);
            listView.setLoadMoreEnabled(true);
            listView.setOnRefreshListener(new ExamListNavListener(this));
            listView.setOnItemClickListener(new ExamItemClickListener(this));

            // Only this first load uses a blocking dialog; loadFrom and loadTo start without one.
            if (null != classUserId) {
                mode = MODE_ALL;
                if (null != loadTask && !loadTask.isInterrupted()) {
                    loadTask.interrupt();
                }
                ExamLoadTask task = new ExamLoadTask(this, mode, null, null);
                loadTask = TaskRunner.start(task, task.callback);
                addThread(loadTask);
                runTaskWithDialog(R.string.exam_load, loadTask);
            }
        }
    }

    @Override
    public final void onAlignmentChanged(TitleAlignment alignment) {
        // Only the left back action is handled, since the title bar is set up without a right
        // label.
        switch (alignment) {
        case LEFT:
            onBackPressed();
            break;
        default:
            break;
        }
    }
}
