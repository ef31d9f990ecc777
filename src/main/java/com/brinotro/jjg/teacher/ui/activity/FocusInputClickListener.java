/*
 * On click, moves focus to the group description field and toggles the soft keyboard for its
 * window, showing it if hidden and hiding it if shown.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class FocusInputClickListener
	implements android.view.View.OnClickListener
{
	final CreateGroupActivity activity;

	FocusInputClickListener(CreateGroupActivity creategroupactivity)
	{
		activity = creategroupactivity;
	}

	public final void onClick(View view)
	{
		activity.descriptionInput.requestFocus();
		((InputMethodManager)activity.getSystemService("input_method")).toggleSoftInputFromWindow(activity.descriptionInput.getApplicationWindowToken(), 0, 0);
	}
}
