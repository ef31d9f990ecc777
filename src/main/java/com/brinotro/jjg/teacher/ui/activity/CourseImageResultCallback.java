/*
 * Handles the end of a course refresh for one class. On success it clears the unread-course count,
 * caches that class's course image URL and shows the image. On failure it passes the code and
 * exception to the activity's dispatchRequest.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.CourseDao;
import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.entity.Course;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class CourseImageResultCallback
	implements TaskCallback
{
	final CourseActivity activity;
	final String courseId;

	CourseImageResultCallback(CourseActivity courseactivity, String s)
	{
		activity = courseactivity;
		courseId = s;
	}

	@Override
	public final void onComplete(int i, AppException appexception, Bundle bundle)
	{
		activity.dismissDialog();
		if (i == 0)
		{
			DictionaryDao.setUnreadCourses(0);
			Course course = CourseDao.findByClass(courseId);
			if (course != null) {
				activity.imageUrlByName.put(courseId, course.image);
			} else {
				activity.imageUrlByName.put(courseId, "");
			}
			CourseActivity.showCourseImage(activity, courseId);
			return;
		} else
		{
			activity.dispatchRequest(i, appexception, -1);
			return;
		}
	}
}
