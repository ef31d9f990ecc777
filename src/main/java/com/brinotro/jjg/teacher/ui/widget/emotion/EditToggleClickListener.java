/*
 * Click handler for the grid's delete-mode button. It hides the keyboard of the owning activity,
 * which must be a ChatSettingActivity, then posts an EditToggleRunnable to that activity's handler
 * 50 ms later.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.view.View;

import com.brinotro.jjg.teacher.ui.activity.ChatSettingActivity;

final class EditToggleClickListener implements View.OnClickListener {
	final MemberGrid owner;
    
    EditToggleClickListener(MemberGrid owner) {
		this.owner = owner;
	}


	@Override
	public final void onClick(View v) {
        ((ChatSettingActivity) this.owner.activity).hideKeyboard();
        ((ChatSettingActivity) this.owner.activity).handler.postDelayed(new EditToggleRunnable(this), 50L); //toggle editing after a short delay
    }
}
