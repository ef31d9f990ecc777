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
		// The text is cleared first, then the full list comes back, then the keyboard is hidden.
		activity.searchInput.setText("");
		ContactSelectActivity.clearSearch(activity);
		ContactSelectActivity.hideSearchKeyboard(activity);
	}
}
