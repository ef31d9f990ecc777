/*
 * Empties the search box, resets the search state and hides the keyboard when the clear control is
 * clicked.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class MentionClearClickListener implements View.OnClickListener {
	
	final PublishMentionActivity activity;

	MentionClearClickListener(PublishMentionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.searchInput.setText("");
		PublishMentionActivity.resetSearch(activity);
		PublishMentionActivity.hideKeyboard(activity);		
	}
	
}
