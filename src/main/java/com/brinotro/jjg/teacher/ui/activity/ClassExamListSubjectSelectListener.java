/*
 * Switches the exam screen to the subject picked from the menu. The subject at that position
 * becomes selected, its class name is stored, the title shows the matching class name, and exams
 * load again in the way list mode selects.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.ui.widget.MenuItemSelectListener;

final class ClassExamListSubjectSelectListener implements
		MenuItemSelectListener {
	final ClassExamListActivity activity;

	private ClassExamListSubjectSelectListener(ClassExamListActivity activity) {
		this.activity = activity;
	}

	ClassExamListSubjectSelectListener(ClassExamListActivity activity,
			byte unused) {
		this(activity);
	}

	@Override
	public final void onItemSelected(String name, int position) {
		activity.selectedSubject = (Profile.Subject) activity.subjects.get(position);
		activity.selectedClassName = activity.selectedSubject.className;
		// subjects and classNames are read at the same position, so the two lists must stay
		// aligned.
		activity.titleBar.setMiddleText((String) activity.classNames.get(position));
		if (activity.listMode) {
			activity.loadExams();
		} else
			activity.reloadExams();
	}
}
