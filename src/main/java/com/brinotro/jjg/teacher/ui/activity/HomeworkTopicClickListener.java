/*
 * Applies a choice from the subject dialog to HomeworkSearchActivity, storing and showing the
 * subject name, then rebuilding the class choices for it.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

import com.brinotro.jjg.teacher.R;

final class HomeworkTopicClickListener implements
        DialogInterface.OnClickListener {

    final HomeworkSearchActivity activity;

    HomeworkTopicClickListener(HomeworkSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // the first entry of the list means "all"
        which--;
        // After the decrement, dialog entry 0 becomes -1 and clears the subject, and entry 2 picks
        // subjectNames index 1.
        if(which<0) {
            activity.selectedSubject = null;
            activity.subjectText.setText(activity.getString(R.string.all));
            activity.updateClasses();
        } else if (which<activity.subjectNames.size()) {
            String topic = (String) activity.subjectNames.get(which);
            // Re-picking the current subject leaves the class list alone; only a different name
            // calls updateClasses.
            if (activity.selectedSubject==null || !activity.selectedSubject.equals(topic)) {
                activity.selectedSubject = topic;
                activity.subjectText.setText(activity.selectedSubject);
                activity.updateClasses();
            }
        }
        dialog.dismiss();
    }
}
