/*
 * Loads the student's mark for each exam subject into the score edit screen. The total subject
 * only gets its looked-up mark, which may be null, in marksByName. Every other subject gets a
 * maximum score in subjectIndex, a Mark in marks and marksByName, and a starting score in
 * originalScores. A subject with no stored mark gets a new zero mark of type 1, which is inserted
 * at once.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.MarkDao;
import com.brinotro.jjg.teacher.entity.Mark;
import com.brinotro.jjg.teacher.entity.Test.SubjectMark;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 装载作业成绩任务
 */
final class StudentExamMarkLoadTask extends BackgroundTask {
    final StudentExamEditActivity activity;

    private StudentExamMarkLoadTask(StudentExamEditActivity activity) {
        this.activity = activity;
    }

    StudentExamMarkLoadTask(StudentExamEditActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void loadInBackground(Bundle params) {
        // The new list is built locally and swapped in at the end, so a null test or a test with
        // no subjects leaves marks empty.
        activity.marks.clear();
        List<Mark> marks = new ArrayList<Mark>();
        if (activity.test != null && activity.test.subjects != null
                && activity.test.subjects.size() > 0) {
            Mark mark;
            for (SubjectMark sm : (List<SubjectMark>) activity.test.subjects) {
                // 先查成绩是否已经有记录，有：设置为初始成绩，
                mark = MarkDao.findMark(activity.examId, sm.subject,
                        activity.student.num);
                if (sm.subject.equals(activity.totalSubjectName)){
                    activity.marksByName.put(sm.subject, mark);
                } else {
                    // Example: totals of 100 and 0 give maxima of 100 and 10000; the 10000 default
                    // also applies to negative totals.
                    if(sm.total>0){
                        activity.subjectIndex.put(sm.subject, sm.total);
                    }else{
                        // 没有满分时使用默认最大分数，用于输入分数时的校验
                        activity.subjectIndex.put(sm.subject, (float)10000);//默认最大分数
                    }
                    if (mark != null) {
                        marks.add(mark);
                        activity.marksByName.put(mark.subject, mark);
                        // A modified mark starts from its edited cmark and an unmodified one from
                        // mark; for example, mark 80 with cmark 85 and modify set gives 85.
                        if (mark.modify) {
                            activity.originalScores.put(sm.subject, mark.cmark);
                        } else {
                            activity.originalScores.put(sm.subject, mark.mark);
                        }
                    }
                    else {
                        // 没有记录，则插入零分记录
                        mark = new Mark();
                        mark.id = activity.examId;
                        mark.mark = 0;
                        mark.accountId = AccountDao.getCurrentNum();
                        mark.classId = activity.classId;
                        mark.num = activity.student.num;
                        mark.subject = sm.subject;
                        mark.type = 1;
                        marks.add(mark);
                        activity.marksByName.put(mark.subject, mark);
                        activity.originalScores.put(sm.subject, mark.mark);
                        MarkDao.insert(mark);
                    }
                }
            }
            // The order follows the test's subjects, minus the total subject.
            activity.marks = new ArrayList<Mark>(marks);
        }
    }

    public TaskCallback callback = new MarkLoadCallback(this);
}
