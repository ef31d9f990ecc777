/*
 * Shows the soft keyboard for the search box on click, using the implicit flag so the request
 * counts as not made directly by the user.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class MentionShowKeyboardListener implements View.OnClickListener {
	
	final PublishMentionActivity activity;

	MentionShowKeyboardListener(PublishMentionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.searchInput, InputMethodManager.SHOW_IMPLICIT);
	}
	
}
