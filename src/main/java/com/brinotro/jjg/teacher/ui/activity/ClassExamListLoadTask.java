/*
 * Background load behind the class exam list, run with a type from 1 to 4 and an optional date.
 * For the selected subject's class it fetches data through TestRequest or ClassRequest, then reads
 * the local results into the activity's pendingSubjects. ClassExamListLoadCallback later copies
 * that list into the adapter and clears it. The callback field is built with this task so the
 * callback can read type and the activity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.ClassEntityDao;
import com.brinotro.jjg.teacher.entity.ClassEntity;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.request.ClassRequest;
import com.brinotro.jjg.teacher.request.TestRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.util.Calendar;

final class ClassExamListLoadTask extends BackgroundTask {

    final ClassExamListActivity activity;
    // load mode 1 to 4, also read by the callback
    int type;
    private Calendar date;
    public TaskCallback callback = new ClassExamListLoadCallback(this);

    public ClassExamListLoadTask(ClassExamListActivity activity, int type,
            Calendar date) {
        this.activity = activity;
        this.type = type;
        this.date = date;
    }

    @Override
    public final void load(Bundle param) {
        // pendingSubjects is emptied first, so any branch that finds nothing leaves it empty.
        activity.pendingSubjects.clear();

        switch (type) {
        // Type 1 always requests exams for the class with no time bounds, then queries the local
        // exams.
        case 1:
            TestRequest.ofTimeRange(activity.selectedSubject.classId, null, null).execute(
                    param);
            activity.pendingSubjects = activity.adapter.queryExams(
                    activity.selectedSubject.classId, null, null);
            break;
        case 2:
            // Type 2 skips the local read on the first launch, so pendingSubjects stays empty from
            // the clear above and the exam request always runs. Later launches request only when
            // nothing is stored. Unless cancelled, the class itself is fetched afterwards.
            if (!activity.firstLaunch)
                activity.pendingSubjects = activity.adapter.queryExams(
                        activity.selectedSubject.classId, null, null);
            if (!this.isCancelled()) {
                if (activity.pendingSubjects.size() <= 0) {
                    TestRequest.ofTimeRange(activity.selectedSubject.classId,
                            null, null).execute(param);
                    activity.pendingSubjects = activity.adapter.queryExams(
                            activity.selectedSubject.classId, null, null);
                }
                final Profile.Subject subject = activity.selectedSubject;
                final ClassEntity entity = ClassEntityDao
                        .findById(subject.classId);
                // The stored class version is sent, or -1 when the class is not stored locally;
                // the type 4 branch does the same.
                ClassRequest.getClass(subject.classId,
                        entity != null ? entity.version : -1).execute(param);
            }
            break;
        // Type 3 requests and queries with date as the last bound instead of null.
        case 3:
            TestRequest.ofTimeRange(activity.selectedSubject.classId, null,
                    date).execute(param);
            activity.pendingSubjects = activity.adapter.queryExams(
                    activity.selectedSubject.classId, null, date);
            break;
        // Type 4 loads students instead of exams, fetching the class from the server only when no
        // students are stored locally, then reading them again.
        case 4:
            activity.pendingSubjects = activity.adapter
                    .loadStudents(activity.selectedSubject.classId);
            if (activity.pendingSubjects.size() <= 0) {
                final Profile.Subject subject = activity.selectedSubject;
                final ClassEntity entity = ClassEntityDao
                        .findById(subject.classId);
                ClassRequest.getClass(subject.classId,
                        entity != null ? entity.version : -1).execute(param);
                activity.pendingSubjects = activity.adapter
                        .loadStudents(activity.selectedSubject.classId);
            }

        }
    }
}
