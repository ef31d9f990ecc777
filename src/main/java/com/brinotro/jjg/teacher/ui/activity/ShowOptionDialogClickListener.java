/*
 * On click, shows a list dialog of CreateGroupActivity.optionLabels. OptionChoiceListener handles
 * the choice and reaches the activity through this listener's field.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;

final class ShowOptionDialogClickListener
	implements android.view.View.OnClickListener
{
	final CreateGroupActivity activity;

	ShowOptionDialogClickListener(CreateGroupActivity creategroupactivity)
	{
		activity = creategroupactivity;
	}

	public final void onClick(View view)
	{
		(new SafeAlertBuilder(activity)).setItems(CreateGroupActivity.optionLabels, new OptionChoiceListener(this)).show();
	}
}
