package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;
import android.view.View;

import com.brinotro.jjg.teacher.entity.Profile;

import java.util.List;

/**
 * Click listener for a subject item in the subject selection dialog.
 * When user selects a subject, updates the UI to show the new subject
 * and adjusts class assignment: auto-selects single class or shows class picker.
 */
final class SubjectSelectListener implements DialogInterface.OnClickListener {

    final HomeworkPublishActivity activity;

    SubjectSelectListener(HomeworkPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Indexes past the list end change nothing but still dismiss the dialog.
        if (which < activity.subjectList.size()) {
            String selectedName = (String) activity.subjectList.get(which);
            // Picking the subject already selected keeps the current class choice.
            if (activity.selectedSubject == null || !activity.selectedSubject.equals(selectedName)) {
                activity.selectedSubject = selectedName;
                activity.subjectText.setText(activity.selectedSubject);
                // Classes chosen for the old subject are dropped before the new subject's list is
                // read.
                activity.selectedClasses.clear();
                List classesForSubject = (List) activity.subjectClassMap.get(activity.selectedSubject);
                // A single class is chosen automatically and its picker arrow hidden; zero,
                // several or no entry leaves classes empty and shows the arrow.
                if (classesForSubject != null && classesForSubject.size() == 1) {
                    Profile.Subject onlyClass = (Profile.Subject) classesForSubject.get(0);
                    activity.selectedClasses.addAll(classesForSubject);
                    activity.classText.setText(onlyClass.className);
                    activity.classArrow.setVisibility(View.GONE);
                } else {
                    activity.classText.setText("");
                    activity.classArrow.setVisibility(View.VISIBLE);
                }
                activity.refreshPublishButton();
            }
        }
        // The dialog is dismissed in every case, including an out-of-range index.
        dialog.dismiss();
    }
}
