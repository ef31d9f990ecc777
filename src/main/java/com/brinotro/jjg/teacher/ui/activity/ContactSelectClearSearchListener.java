package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class ContactSelectClearSearchListener implements
		View.OnClickListener {
	final ContactSelectActivity activity;

	ContactSelectClearSearchListener(ContactSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The text is cleared first, then results are reset, then search mode is left.
		activity.searchInput.setText("");
		ContactSelectActivity.clearSearchResults(activity);
		ContactSelectActivity.exitSearchMode(activity);
	}
}
