/*
 * Handles the image source dialog: item 0 calls takePhoto, item 1 calls pickImage, any other index
 * does nothing, and the dialog closes in every case.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class UploadOptionListener
	implements android.content.DialogInterface.OnClickListener
{
	final CourseUploadActivity activity;

	UploadOptionListener(CourseUploadActivity courseuploadactivity)
	{
		activity = courseuploadactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		switch (i)
		{
		case 0:
			CourseUploadActivity.takePhoto(activity);
			break;
		case 1:
			CourseUploadActivity.pickImage(activity);
			break;
		default:
		    break;
		}
		dialoginterface.dismiss();
	}
}
