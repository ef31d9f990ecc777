/*
 * Dialog button handler that only dismisses the dialog, leaving the profile edit activity and its
 * data untouched.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class ProfileEditDismissListener implements DialogInterface.OnClickListener {
	
	final ProfileEditActivity activity;

	ProfileEditDismissListener(ProfileEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
