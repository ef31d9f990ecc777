/*
 * Collects one student's marks in one subject across a class's tests, oldest test first, for the
 * line chart. Tests are read for the current account and activity.classUserId. For each test, the
 * mark for activity.type and activity.studentId is looked up; each mark found adds to labels,
 * series1 and series2 in step and can raise maxValue. The marks are then copied into the values
 * array that ChartLineCallback hands to the chart builder.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.MarkDao;
import com.brinotro.jjg.teacher.dao.TestDao;
import com.brinotro.jjg.teacher.entity.Mark;
import com.brinotro.jjg.teacher.entity.Test;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ChartLineLoadTask extends BackgroundTask {

    final ChartLineActivity activity;
    /**
     * The constructor binds this callback to this task, so ChartLineCallback reads the activity
     * and the cancelled flag through it.
     */
    public TaskCallback callback;

    ChartLineLoadTask(ChartLineActivity activity) {
        this.callback = new ChartLineCallback(this);
        this.activity = activity;
    }

    @Override
    public final void execute(Bundle paramBundle) {
        List<Test> tests = null;
        // The three lists are emptied so that a reload does not append to the previous run's
        // points.
        this.activity.labels.clear();
        this.activity.series1.clear();
        this.activity.series2.clear();

        // Exam mode loads tests of type "2", otherwise tests of type "1".
        if (this.activity.examMode) {
            // Without a class id no query runs, and the chart gets no points.
            if (this.activity.classUserId == null) {
                tests = new ArrayList<Test>();
            } else {
                tests = TestDao.query(Test.class, false,
                        "account_id=? and class_id=? and type=?", new String[] {
                                String.valueOf(AccountDao.getCurrentNum()),
                                this.activity.classUserId, "2"}, "create_at asc", null);
            }
        } else {
            if (this.activity.classUserId == null) {
                tests = new ArrayList<Test>();
            } else {
                tests = TestDao.query(Test.class, false,
                        "account_id=? and class_id=? and type=?", new String[] {
                                String.valueOf(AccountDao.getCurrentNum()),
                                this.activity.classUserId, "1"}, "create_at asc", null);
            }
        }

        if (tests != null && tests.size() > 0) {
            for (int i = 0; i < tests.size(); i++) {
                Test test = tests.get(i);
                if (test != null && test.subjects != null) {
                    Iterator<Test.SubjectMark> iter = test.subjects.iterator();
                    while (iter.hasNext()) {
                        Test.SubjectMark docs = iter.next();
                        // Only the first subject entry matching activity.type is used; the loop
                        // breaks after it whether or not a mark was found.
                        if (docs.subject.equals(this.activity.type)) {
                            Mark mark = null;
                            if (this.activity.examMode) {
                                mark = MarkDao.findSecondaryMark(test.id, this.activity.type, this.activity.studentId);
                            } else {
                                mark = MarkDao.findMark(test.id, this.activity.type, this.activity.studentId);
                            }
                            if (mark != null) {
                                if (mark.mark > this.activity.maxValue) {
                                    this.activity.maxValue = mark.mark;
                                }
                                // labels, series1 and series2 grow together, so index i in each
                                // refers to the same test; marks of 80 and 95 on tests A and C,
                                // with none on B, give labels [A, C] and values [80, 95].
                                this.activity.labels.add(test);
                                this.activity.series1.add(mark);
                                this.activity.series2.add(test.name);
                            }
                            break;
                        }
                    }
                }
            }
            if (this.activity.series1 != null && this.activity.series1.size() > 0) {
                this.activity.values = new double[this.activity.series1.size()];
                for (int i = 0; i < this.activity.series1.size(); i++) {
                    this.activity.values[i] = ((Mark) this.activity.series1.get(i)).mark;
                }
            }
        }
    }
}
