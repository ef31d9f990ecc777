/*
 * Click handler that opens the image source dialog on the upload screen through
 * CourseUploadActivity.showImageSourceDialog.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class UploadSubmitClickListener
	implements android.view.View.OnClickListener
{
	final CourseUploadActivity activity;

	UploadSubmitClickListener(CourseUploadActivity courseuploadactivity)
	{
		activity = courseuploadactivity;
	}

	public final void onClick(View view)
	{
		CourseUploadActivity.showImageSourceDialog(activity);
	}
}
