/*
 * Ends a course upload. Success and 403 each show a long toast and finish the upload screen, while
 * any other code goes to dispatchRequest and the screen stays open.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.dao.CourseDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class UploadResultCallback
	implements TaskCallback
{
	final CourseUploadActivity activity;

	UploadResultCallback(CourseUploadActivity courseuploadactivity)
	{
		activity = courseuploadactivity;
	}

	@Override
	public final void onComplete(int i, AppException appexception, Bundle bundle)
	{
		activity.dismissDialog();
		if (i == 0) {
			CourseDao.findByClass(activity.selectedClassId);
			activity.showToast(R.string.course_upload_done, Toast.LENGTH_LONG);
			activity.finish();
		} else if (i == 403) {
			activity.showToast(R.string.course_upload_no_permission, Toast.LENGTH_LONG);
			activity.finish();
		} else {
			activity.dispatchRequest(i, appexception, -1);
		}
	}
}
