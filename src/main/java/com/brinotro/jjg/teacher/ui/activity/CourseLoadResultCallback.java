/*
 * Rebuilds the course screen's class menu from the current profile after a load task ends,
 * whatever the result code. Each subject's class id is kept once in courseList, in profile order,
 * with its name in a parallel list and a name-to-id entry in urlByName. Subjects flagged isFrom
 * set canUpload and fill myClassIds and myClassNames without duplicates. The previously selected
 * class is selected again when still present, otherwise the first one, and a non-zero code is
 * dispatched only after this rebuild.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CourseLoadResultCallback
	implements TaskCallback
{
	final CourseActivity activity;

	CourseLoadResultCallback(CourseActivity courseactivity)
	{
		activity = courseactivity;
	}

	@Override
	public final void onComplete(int i, AppException appexception, Bundle bundle) {
		activity.profile = ProfileDao.getCurrentProfile();
		// With no subjects the menu is left as it was and showCourseImage gets null.
		if (activity.profile.subjects != null && activity.profile.subjects.size() > 0) {
			List classNames = new ArrayList();
			activity.urlByName.clear();
			activity.courseList.clear();
            activity.myClassIds.clear();
            activity.myClassNames.clear();
            activity.canUpload = false;

			for(Iterator iterator = activity.profile.subjects.iterator(); iterator.hasNext(); ) {
				Profile.Subject subject = (Profile.Subject)iterator.next();
				if (!activity.courseList.contains(subject.classId)) {
					activity.courseList.add(subject.classId);
					// A name is added only together with a new id, so index i of classNames always
					// matches index i of courseList.
					classNames.add(subject.className);
					activity.urlByName.put(subject.className, subject.classId);
				}

				if (!subject.isFrom) {
					continue;
				}
                activity.canUpload = true;
                if (activity.myClassIds.contains(subject.classId)) {
                	continue;
                }

                activity.myClassIds.add(subject.classId);
                activity.myClassNames.add(subject.className);
			}
			// The upload button is hidden when no subject allows uploading.
			if (!activity.canUpload) {
				activity.titleBar.setRightVisibility(View.GONE);
			}
			int j = 0;
			if (activity.currentCourseUrl != null) {
				// Example: courseList [A, B] with currentCourseUrl B gives j = 1, so the second
				// name is selected; an id no longer listed falls back to 0.
				j = activity.courseList.indexOf(activity.currentCourseUrl);
				if (j == -1) {
					j = 0;
				}
			}

			activity.classNameArray = (String[])classNames.toArray(new String[classNames.size()]);
			CourseActivity.showClassMenu(activity, activity.classNameArray, new ClassSelectListener(activity, (byte)0));
			String s = activity.classNameArray[j];
			CourseActivity.selectClass(activity, s);
		} else {
			CourseActivity.showCourseImage(activity, null);
		}
		if (i != 0) {
			activity.dispatchRequest(i, appexception, -1);
		}
	}
}
