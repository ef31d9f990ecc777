/*
 * Handles a tap in a two-step area dialog: level 0 stores the tapped item as homeArea and reopens
 * the dialog at level 1, while any other level stores it as cityArea and refreshes the area text.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

import com.brinotro.jjg.teacher.entity.Area;

final class AreaPickerDialogListener implements DialogInterface.OnClickListener {
	
	final ProfileEditActivity activity;
	private int level;

	public AreaPickerDialogListener(ProfileEditActivity activity, int level) {
		this.activity = activity;
		this.level = level;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// level 0 picks the province, then the city list is loaded
		if (level == 0)
		{
			activity.homeArea = (Area) activity.areaAdapter.getItem(which);
			ProfileEditActivity.showAreaDialog(activity, 1);
		} else {
			activity.cityArea = (Area) activity.areaAdapter.getItem(which);
			activity.refreshAreaText();
		}
		
	}
	
}
