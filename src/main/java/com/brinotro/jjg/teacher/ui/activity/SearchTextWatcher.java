/*
 * Drives member search on the contact-selection screen from the contents of its search box after
 * each edit.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher
	implements TextWatcher
{
	final ContactSelectActivity activity;

	private SearchTextWatcher(ContactSelectActivity contactselectactivity)
	{
		activity = contactselectactivity;
	}

	SearchTextWatcher(ContactSelectActivity contactselectactivity, byte byte0)
	{
		this(contactselectactivity);
	}

	public final void afterTextChanged(Editable editable)
	{
		// The text is trimmed first, so input made only of spaces counts as empty and clears the
		// search instead of querying.
		String s = editable.toString().trim();
		if (s != null && s.length() != 0)
		{
			// The clear button is shown only for a non-empty query.
			activity.clearButton.setVisibility(View.VISIBLE);
			ContactSelectActivity.searchMembers(activity, s);
		} else
		{
			ContactSelectActivity.clearSearch(activity);
		}
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}
}
