/*
 * Copies the publish form of HomeworkPublishActivity into a new Homework, turns the chosen classes
 * into a list of class ids, and runs HomeworkRequest.publish with an SMS type. It reads activity
 * fields directly, so they must hold the final form values when the task runs.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Homework;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.request.HomeworkRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.util.LocaleSortUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Background task that publishes homework to the server.
 *
 * Builds a Homework object from the current publish form state (text/voice content,
 * subject, classes, dates, attachment), obtains the current profile for SMS settings,
 * and runs the publish request.
 */
final class HomeworkPublishTask extends BackgroundTask {

    final HomeworkPublishActivity activity;

    HomeworkPublishTask(HomeworkPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run(Bundle bundle) {
        Homework homework = new Homework();

        // inputState 0 sends only the trimmed text; any other state sends only the recording path
        // and its length in seconds.
        if (activity.inputState == 0) {
            homework.text = LocaleSortUtil.trimTrailingWhitespace(activity.contentEdit.getText().toString());
        } else {
            homework.voice = activity.recordPath;
            homework.voiceLen = activity.recordSeconds;
        }

        homework.attachUrl = activity.imageUrl;
        homework.subject = activity.selectedSubject;

        // An empty or null selection is sent as null, not an empty list; otherwise each selected
        // Profile.Subject adds its classId in iteration order.
        if (activity.selectedClasses == null || activity.selectedClasses.size() <= 0) {
            homework.classes = null;
        } else {
            List classIds = new ArrayList();
            Iterator it = activity.selectedClasses.iterator();
            while (it.hasNext()) {
                Profile.Subject cls = (Profile.Subject) it.next();
                classIds.add(cls.classId);
            }
            homework.classes = classIds;
        }

        homework.publishAt = activity.startDate;
        homework.completeAt = activity.endDate;

        Profile profile = ProfileDao.getCurrentProfile();
        // The chosen smsType is used only when a current profile exists with SMS enabled;
        // otherwise 0 is sent.
        HomeworkRequest.publish(homework, (profile != null && profile.smsEnabled) ? activity.smsType : 0).execute(null);
    }
}
