/*
 * Fills the mark details screen with one mark per exam subject for the current student. For each
 * subject it looks up a secondary mark when searchExam is set, and a regular mark otherwise. A
 * subject with no mark gets a new zero mark that is stored at once. The marks then become adapter
 * rows in activity.items for MarkInfoLoadCallback.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.MarkDao;
import com.brinotro.jjg.teacher.entity.Mark;
import com.brinotro.jjg.teacher.entity.Test.SubjectMark;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.util.List;

/**
 * 成绩批改数据加载任务
 */
final class MarkInfoLoadTask extends BackgroundTask {
    final StudentMarkInfoActivity activity;

    private MarkInfoLoadTask(StudentMarkInfoActivity activity) {
        this.activity = activity;
    }

    MarkInfoLoadTask(StudentMarkInfoActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void loadInBackground(Bundle params) {
        // Both lists are cleared first, so a test that is null or has no subjects leaves items
        // empty and the callback shows the empty view.
        activity.marks.clear();
        activity.items.clear();
        if (activity.test != null && activity.test.subjects != null && activity.test.subjects.size()>0){
            for (SubjectMark sm : (List<SubjectMark>) activity.test.subjects) {
                Mark m = null;
                if (activity.searchExam) {
                    m = MarkDao.findSecondaryMark(activity.testId, sm.subject, activity.student.num);
                }
                else {
                    m = MarkDao.findMark(activity.testId, sm.subject, activity.student.num);
                }
                if (m != null) {
                    activity.marks.add(m);

                } else {
                    m = new Mark();
                    m.id = activity.testId;
                    m.mark = 0;
                    m.accountId = AccountDao.getCurrentNum();
                    m.classId = activity.classUserId;
                    m.num = activity.student.num;
                    m.subject = sm.subject;
                    // The type matches the lookup used above: 2 with searchExam, 1 without.
                    m.type = (activity.searchExam ? 2 : 1);
                    activity.marks.add(m);
                    MarkDao.insert(m);
                }
            }
            activity.items = activity.adapter.buildMarkRows(activity.marks, activity.test,
                    activity.classUserId, activity.searchExam);
        }
    }

    /**
     * Created when the field initializers run, before the constructor body stores activity; it
     * reads activity only when the task reports.
     */
    public TaskCallback callback = new MarkInfoLoadCallback(this);
}
