/*
 * Copies the tapped gender row into the label and profile.gender, then dismisses the dialog.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

import com.brinotro.jjg.teacher.R;

final class GenderDialogListener implements DialogInterface.OnClickListener {
	
	final ProfileEditActivity activity;

	GenderDialogListener(ProfileEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Row 0 stores 2 with the female label, row 1 stores 1 with the male label, and row 2
		// clears the label and stores 0; any other row changes nothing.
		switch (which)
		{
			case 0:
			{
				activity.genderText.setText(R.string.gender_female_label);
				activity.profile.gender = 2;
				break;
			}

			case 1:
			{
				activity.genderText.setText(R.string.gender_male_label);
				activity.profile.gender = 1;
				break;
			}

			case 2:
			{
				activity.genderText.setText("");
				activity.profile.gender = 0;
				break;
			}
		}

		dialog.dismiss();
	}
	
}
