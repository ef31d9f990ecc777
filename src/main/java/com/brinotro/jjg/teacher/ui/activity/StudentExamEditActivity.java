/*
 * Lets a teacher edit one student's per-subject scores for one exam. onCreate resolves the test
 * and student from the extras and finishes when the student cannot be found. onResume starts
 * StudentExamMarkLoadTask, and showMarks builds one editable row per Mark. Each row shows cmark
 * when the mark has been modified and mark otherwise, and MarkScoreWatcher is attached to it. The
 * title bar's left action confirms discarding edits when modified is set. The right action saves
 * every mark plus a total, then returns RESULT_OK with the student's num if any cmark differs from
 * its original score.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.MarkDao;
import com.brinotro.jjg.teacher.dao.TestDao;
import com.brinotro.jjg.teacher.entity.Mark;
import com.brinotro.jjg.teacher.entity.Test;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StudentExamEditActivity extends BaseActivity implements TitleAlignmentListener {
    String classId;
    String examId;
    User student;
    Test test;
    /**
     * marksByName, subjectIndex and originalScores are keyed by subject name. isModified expects
     * originalScores to hold a Float for every subject in marks.
     */
    List marks = new ArrayList();
    Map marksByName = new HashMap();
    Map subjectIndex = new HashMap();
    Map originalScores = new HashMap();
    LinearLayout marksContainer;
    private TextView nameView;
    TitleActionBar titleBar;
    private TaskHandle loadTask;
    private TextView saveButton;
    /**
     * Accepts zero or an integer without a leading zero, optionally followed by a dot and at most
     * one decimal digit. For example "95.5", "0" and "95." match, while "05" and "95.55" do not.
     */
    private final String scorePattern = "^((0|[1-9](\\d+)?)(\\.(\\d{1,1})?)?)$"; // 对成绩的正则检测，含小数点后一位小数
    boolean modified = false;
    int pendingIndex = 0;
    // 定义出 整体各科成绩总和 这一科目的名字
    String totalSubjectName;

    public StudentExamEditActivity() {
    }

    // rebuilds one editable row per subject mark
    static void showMarks(StudentExamEditActivity activity) {
        // The header is added first, so the row for marks index i sits at child i + 1 of the
        // container.
        activity.marksContainer.removeAllViews();
        View header = LayoutInflater.from(activity).inflate(R.layout.student_mark_edit_header, null);
        activity.marksContainer.addView(header);
        for (int i = 0; i < activity.marks.size(); i++) {
            Mark mark = (Mark) activity.marks.get(i);
            View row = LayoutInflater.from(JJGApp.appContext).inflate(R.layout.student_mark_edit_item, null);
            ((TextView) row.findViewById(R.id.tv_exam_username)).setText(mark.subject);
            EditText scoreInput = (EditText) row.findViewById(R.id.tv_exam_mark);
            // The tag stores the row's index in marks, tying the field back to its Mark.
            scoreInput.setTag(Integer.valueOf(i));
            DecimalFormat format = new DecimalFormat();
            // Prints at most one decimal digit and no grouping. For example, 87.0 shows as "87"
            // and 87.5 as "87.5".
            format.applyPattern("######.#");
            scoreInput.setText(format.format(mark.modify ? mark.cmark : mark.mark));
            scoreInput.setOnTouchListener(new EditTextTouchListener(activity));
            scoreInput.addTextChangedListener(new MarkScoreWatcher(activity, scoreInput));
            activity.marksContainer.addView(row);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_exam_edit);
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            // The exam id comes from the extra ending in ".String", and the class id from the
            // class_user_id extra.
            examId = bundle.getString("com.brinotro.jjg.teacher.String");
            classId = bundle.getString("com.brinotro.jjg.medal_grid.class_user_id");
            String studentId = bundle.getString("com.brinotro.jjg.medal_grid.student_id");
            if (null != examId) {
                test = TestDao.findTest(examId);
            }
            if (null != studentId) {
                student = com.brinotro.jjg.teacher.dao.UserDao.getUser(studentId);
            }
        }
        if (null == student) {
            finish();
        } else {
            totalSubjectName = getString(R.string.total);
            defaultTitle = student.getDisplayName();
            titleBar = (TitleActionBar) findViewById(R.id.student_mark_title);
            titleBar.setOnActionListener(this);
            titleBar.setTitleBar(1, null, R.drawable.rb_back, defaultTitle, 0,
                    getString(R.string.save), 0);
            // The save action stays disabled until something enables it again.
            titleBar.setRightButtonEnabled(false);
            nameView = (TextView) findViewById(R.id.name);
            marksContainer = (LinearLayout) findViewById(R.id.marks_container);
            saveButton = (TextView) findViewById(R.id.save);
            saveButton.setOnClickListener(new MarkResetClickListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != test) {
            if (null != test) {
                nameView.setText(test.name);
            }
            if (null != test) {
            // Any earlier load is interrupted before a new one starts, so each return to the
            // screen reloads the marks from scratch.
            if (null != loadTask && !loadTask.isInterrupted()) {
                loadTask.interrupt();
            }
            StudentExamMarkLoadTask task = new StudentExamMarkLoadTask(this, (byte) 0);
            loadTask = TaskRunner.start(task, task.callback);
            addThread(loadTask);
        }}
    }

    @Override
    public final void onAlignmentChanged(TitleAlignment alignment) {
        switch (alignment) {
        case LEFT:
            if (modified) {
                SafeAlertBuilder dialog = new SafeAlertBuilder(this);
                dialog.setTitle(R.string.exam_edit_abort_alert).setPositiveButton(R.string.ok,
                        new BackClickListener(this)).setNegativeButton(R.string.cancel,
                        new NoOpClickListener(this));
                dialog.show();
            } else {
                onBackPressed();
            }
            break;
        case RIGHT:
            // The button is disabled before saving, so a second press cannot save the marks twice.
            titleBar.setRightButtonEnabled(false);
            float sum = 0;
            for (Iterator it = marks.iterator(); it.hasNext();) {
                Mark target = (Mark) it.next();
                // The total uses the edited score cmark where modify is set and the stored mark
                // otherwise. Example: an unmodified 80 and a modified 90.5 give 170.5.
                if (target.modify) {
                    sum += target.cmark;
                } else {
                    sum += target.mark;
                }
                MarkDao.saveMark(target);
            }
            // save total
            Mark total = (Mark) marksByName.get(getString(R.string.total));
            // An existing total mark gets the new sum as its edited score. If none exists, one is
            // created only when the test has more than one subject, with mark 0, type 1 and the
            // sum as cmark.
            if (null != total) {
                total.cmark = sum;
                total.modify = true;
                MarkDao.saveMark(total);
            } else if (test != null && null != test.subjects) {
                if (test.subjects.size() > 1) {
                    total = new Mark();
                    total.id = examId;
                    total.mark = 0f;
                    total.accountId = com.brinotro.jjg.teacher.dao.AccountDao.getCurrentNum();
                    total.classId = classId;
                    total.num = student.num;
                    total.subject = getString(R.string.total);
                    total.type = 1;
                    total.cmark = sum;
                    total.modify = true;
                    MarkDao.saveMark(total);
                }
            }
            Intent i = new Intent();
            // isModified checks cmark against the scores kept in originalScores, not the modify
            // flags, to decide the result.
            if (isModified()) {
                i.putExtra("com.brinotro.jjg.teacher.String", student.num);
                setResult(Activity.RESULT_OK, i);
            } else {
                setResult(Activity.RESULT_CANCELED, i);
            }
            finish();
            // modified is cleared after finish so no discard prompt follows the save.
            modified = false;
            break;
        default:
            break;
        }
    }

    final boolean isModified() {
        for (Iterator it = marks.iterator(); it.hasNext();) {
            Mark target = (Mark) it.next();
            // The unboxing throws if a subject has no original score recorded.
            float tmpOriginalMark = ((Float) originalScores.get(target.subject)).floatValue();
            if (tmpOriginalMark != target.cmark) {
                return true;
            }
        }
        return false;
    }
}
