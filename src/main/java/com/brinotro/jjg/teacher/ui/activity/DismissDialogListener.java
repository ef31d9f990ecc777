/*
 * Dialog button handler for the course upload screen that closes the dialog it was clicked in and
 * does nothing else.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class DismissDialogListener
	implements android.content.DialogInterface.OnClickListener
{
	final CourseUploadActivity activity;

	DismissDialogListener(CourseUploadActivity courseuploadactivity)
	{
		activity = courseuploadactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
	}
}
