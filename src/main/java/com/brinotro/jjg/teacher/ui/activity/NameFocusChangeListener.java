/*
 * Shows the soft keyboard when the group name field gains focus and hides it when focus leaves,
 * using the name field's window token in both cases.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class NameFocusChangeListener
	implements android.view.View.OnFocusChangeListener
{
	final CreateGroupActivity activity;

	NameFocusChangeListener(CreateGroupActivity creategroupactivity)
	{
		activity = creategroupactivity;
	}

	public final void onFocusChange(View view, boolean flag)
	{
		InputMethodManager inputmethodmanager = (InputMethodManager)activity.getSystemService("input_method");
		if (flag)
		{
			// Flag 2 is InputMethodManager.SHOW_FORCED, and flag 1 in the hide call is
			// HIDE_IMPLICIT_ONLY.
			inputmethodmanager.showSoftInputFromInputMethod(activity.nameInput.getApplicationWindowToken(), 2);
			return;
		} else
		{
			inputmethodmanager.hideSoftInputFromWindow(activity.nameInput.getApplicationWindowToken(), 1);
			return;
        }
    }
}
