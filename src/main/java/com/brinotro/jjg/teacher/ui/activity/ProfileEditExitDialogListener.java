/*
 * Dialog button handler that closes the profile edit screen with a slide-right animation.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

import com.brinotro.jjg.teacher.R;

final class ProfileEditExitDialogListener implements DialogInterface.OnClickListener {
	
	final ProfileEditActivity activity;

	ProfileEditExitDialogListener(ProfileEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
		// The transition override has to follow finish() to apply to this exit.
		activity.overridePendingTransition(R.anim.pull_slide_right_in, R.anim.pull_slide_right_out);
		dialog.dismiss();
	}
	
}
