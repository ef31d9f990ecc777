/*
 * Background work for the appraise screen that fetches the class and then its homework marks,
 * running both requests into the same Bundle one after the other.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.ClassEntityDao;
import com.brinotro.jjg.teacher.entity.ClassEntity;
import com.brinotro.jjg.teacher.request.ClassRequest;
import com.brinotro.jjg.teacher.request.HomeworkRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class LoadClassTask extends BackgroundTask {

    final HomeworkAppraiseActivity activity;

    LoadClassTask(HomeworkAppraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doInBackground(Bundle data) {
        // A locally stored class sends its own id and version; without one, classId is sent with
        // version -1.
        ClassEntity ce = ClassEntityDao.findById(activity.classId);
        (ce != null ? ClassRequest.getClass(ce.id, ce.version) : ClassRequest
                .getClass(activity.classId, -1)).execute(data);

        HomeworkRequest.markResults(activity.homeworkId, activity.classId).execute(data);
    }

}
