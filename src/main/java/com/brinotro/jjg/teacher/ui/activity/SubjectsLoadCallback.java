/*
 * After the subject load, rebuilds the performance screen's class picker from the current
 * profile's subjects, whatever the result code. With no subjects, the title bar shows only the
 * note title and the new action. Otherwise the class ids, names and name-to-id map are rebuilt,
 * the menu is shown, and the activity switches to the current class or the first one. Error codes
 * other than 0 and 50000 are dispatched, and loadNewer(0) runs on every path.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SubjectsLoadCallback
        implements TaskCallback {

    final PerformanceActivity activity;

    SubjectsLoadCallback(PerformanceActivity context) {
        this.activity = context;
    }

    @Override
    public final void onResult(int code, AppException e, Bundle result) {
        activity.profile = ProfileDao.getCurrentProfile();
        if (activity.profile.subjects == null || activity.profile.subjects.size() <= 0) {
            activity.titleBar.setTitleBar(1, null,
                    R.drawable.title_back_icon, activity.getResources()
                    .getString(R.string.performance_note_title),
                    activity.getResources().getString(R.string.performance_new));
        } else {
            List<String> clsNameList = new ArrayList<String>();
            // These are cleared first so a repeated load does not keep classes from an earlier
            // profile.
            activity.classIdMap.clear();
            activity.items.clear();
            // one entry per class, even if several subjects share it
            Iterator subjectIterator = activity.profile.subjects.iterator();
            do {
                if (!subjectIterator.hasNext())
                    break;
                Profile.Subject subject = (Profile.Subject) subjectIterator.next();
                if (!activity.items.contains(subject.classId)) {
                    activity.items.add(subject.classId);
                    clsNameList.add(subject.className);
                    activity.classIdMap.put(subject.className, subject.classId);
                }
            } while (true);
            // Example: items [a, b] with classId b picks index 1; a classId not among them, or
            // none at all, falls back to 0.
            int index = 0;
            if (activity.classId != null) {
                index = activity.items.indexOf(activity.classId);
                if (index == -1) {
                    index = 0;
                }
            }
            // mentionNames stays parallel to items, so one index gives both a class's name and its
            // id.
            activity.mentionNames = clsNameList.toArray(new String[clsNameList.size()]);
            PerformanceActivity.showClassMenu(activity, activity.mentionNames, new ClassPickerListener(activity));
            String firstClsName = activity.mentionNames[index];
            PerformanceActivity.switchClass(activity, firstClsName);
        }
        if (code != 0 && code != 50000) {
            activity.dispatchRequest(code, e, -1);
        }
        PerformanceActivity.loadNewer(activity, 0L);
    }

}
