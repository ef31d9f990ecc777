/*
 * Applies a choice from the class dialog to HomeworkSearchActivity, storing the chosen class id
 * and showing its name, then rebuilding the subject choices to match.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.entity.Profile.Subject;

final class HomeworkSubjectClickListener implements
        DialogInterface.OnClickListener {
    final HomeworkSearchActivity activity;

    HomeworkSubjectClickListener(HomeworkSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // the first entry of the list means "all"
        which--;
        // After the decrement, dialog entry 0 becomes -1 and clears the class, and entry 3 maps to
        // classesOfSubject index 2.
        if(which<0) {
            activity.selectedClassId = null;
            activity.classText.setText(activity.getString(R.string.all));
            activity.updateSubjects();
        } else if (which<activity.classesOfSubject.size()) {
            Subject subj = (Subject) activity.classesOfSubject.get(which);
            // Picking the class already selected skips the update, so the subjects are rebuilt
            // only on a real change.
            if (activity.selectedClassId==null || !activity.selectedClassId.equals(subj.classId)) {
                activity.selectedClassId = subj.classId;
                activity.classText.setText(subj.className);
                activity.updateSubjects();
            }
        }
        dialog.dismiss();
    }
}
