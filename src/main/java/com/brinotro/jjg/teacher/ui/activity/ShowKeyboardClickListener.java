/*
 * On click, moves focus to the group name field and toggles the soft keyboard for its window,
 * showing it if hidden and hiding it if shown.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardClickListener
	implements android.view.View.OnClickListener
{
	final CreateGroupActivity activity;

	ShowKeyboardClickListener(CreateGroupActivity creategroupactivity)
	{
		activity = creategroupactivity;
	}

	public final void onClick(View view)
	{
		activity.nameInput.requestFocus();
		((InputMethodManager)activity.getSystemService("input_method")).toggleSoftInputFromWindow(activity.nameInput.getApplicationWindowToken(), 0, 0);
	}
}
