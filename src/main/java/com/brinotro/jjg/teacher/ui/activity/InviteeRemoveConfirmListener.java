/*
 * Handles the remove-invitee dialog for one stored num: choice 0 removes that invitee, and choice
 * 1 or any other value does nothing more.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class InviteeRemoveConfirmListener implements DialogInterface.OnClickListener {

	final InviteeActivity activity;
	private String   num;

	public InviteeRemoveConfirmListener(InviteeActivity inviteeActivity,String num) {
		this.activity = inviteeActivity;
		this.num = num;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				InviteeActivity.removeInvitee(this.activity,num);
				break;
			case 1:
				break;
		}
		// The dialog is dismissed for every choice.
		dialog.dismiss();
	}
}
