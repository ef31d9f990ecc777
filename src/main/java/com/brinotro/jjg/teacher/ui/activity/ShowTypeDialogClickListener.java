/*
 * On click, shows a list dialog of CreateGroupActivity.groupTypeLabels. TypeChoiceListener handles
 * the choice and reaches the activity through this listener's field.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;

final class ShowTypeDialogClickListener
	implements android.view.View.OnClickListener
{
	final CreateGroupActivity activity;

	ShowTypeDialogClickListener(CreateGroupActivity creategroupactivity)
	{
		activity = creategroupactivity;
	}

	public final void onClick(View view)
	{
		(new SafeAlertBuilder(activity)).setItems(CreateGroupActivity.groupTypeLabels, new TypeChoiceListener(this)).show();
	}
}
