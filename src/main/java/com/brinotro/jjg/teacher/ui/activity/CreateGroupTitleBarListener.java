/*
 * Routes taps on the group-creation title bar. The right side submits through createGroup, the
 * left side acts as the back key, and MIDDLE or any other value does nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

final class CreateGroupTitleBarListener
	implements TitleAlignmentListener
{
	final CreateGroupActivity activity;

	CreateGroupTitleBarListener(CreateGroupActivity creategroupactivity)
	{
		activity = creategroupactivity;
	}

	@Override
	public final void onAlignmentChanged(TitleAlignment titlealignment)
	{
		switch(titlealignment)
		{
		case RIGHT:
			activity.createGroup();
			break;
		case LEFT:
			activity.onBackPressed();
			break;
		default:
			break;
		}
	}
}
