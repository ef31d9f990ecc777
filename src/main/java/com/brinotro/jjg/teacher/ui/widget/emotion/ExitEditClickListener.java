/*
 * Handles the add-member button. It leaves editing mode without rebuilding the grid, then asks the
 * owning ChatSettingActivity to open contact selection.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.view.View;

import com.brinotro.jjg.teacher.ui.activity.ChatSettingActivity;

final class ExitEditClickListener implements View.OnClickListener {
	final MemberGrid owner;
    
    ExitEditClickListener(MemberGrid owner) {
		this.owner = owner;
	}


	@Override
	public final void onClick(View v) {
        this.owner.editing = false;
        ((ChatSettingActivity) this.owner.activity).openContactSelect();
    }
}
