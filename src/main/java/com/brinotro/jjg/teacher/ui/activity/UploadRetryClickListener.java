/*
 * Click handler that opens the class choice dialog again on the upload screen through
 * CourseUploadActivity.showClassDialog.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class UploadRetryClickListener
	implements android.view.View.OnClickListener
{
	final CourseUploadActivity activity;

	UploadRetryClickListener(CourseUploadActivity courseuploadactivity)
	{
		activity = courseuploadactivity;
	}

	public final void onClick(View view)
	{
		CourseUploadActivity.showClassDialog(activity);
	}
}
