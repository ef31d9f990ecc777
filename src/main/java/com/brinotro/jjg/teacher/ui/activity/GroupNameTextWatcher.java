/*
 * Keeps the group-creation title bar's right button enabled only while isNameFilled returns true,
 * checking again after every edit of the watched text. The other two watcher hooks do nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class GroupNameTextWatcher
	implements TextWatcher
{
	final CreateGroupActivity activity;

	GroupNameTextWatcher(CreateGroupActivity creategroupactivity)
	{
		activity = creategroupactivity;
	}

	public final void afterTextChanged(Editable editable)
	{
		activity.titleBar.setRightButtonEnabled(activity.isNameFilled());
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}
}
