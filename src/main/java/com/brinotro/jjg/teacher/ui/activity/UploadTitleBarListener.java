/*
 * Routes upload title bar taps. LEFT acts as the back key, RIGHT starts uploadCourse, and MIDDLE
 * or any other alignment does nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

final class UploadTitleBarListener
	implements TitleAlignmentListener
{
	final CourseUploadActivity activity;

	UploadTitleBarListener(CourseUploadActivity courseuploadactivity)
	{
		activity = courseuploadactivity;
	}

	@Override
	public final void onAlignmentChanged(TitleAlignment titlealignment)
	{
		switch (titlealignment)
		{
		case LEFT:
			activity.onBackPressed();
			break;
		case RIGHT:
			CourseUploadActivity.uploadCourse(activity);
			break;
		default:
			break;
		}
	}
}
