/*
 * Passes the tapped item index to the upload activity's selectClass, then closes the dialog.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class UploadChoiceListener
	implements android.content.DialogInterface.OnClickListener
{
	final CourseUploadActivity activity;

	UploadChoiceListener(CourseUploadActivity courseuploadactivity)
	{
		activity = courseuploadactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		activity.selectClass(i);
		dialoginterface.dismiss();
	}
}
