/*
 * Turns a choice in the option dialog into a setOptionEnabled call on the group-creation activity.
 * Item 0 disables the option and every other index enables it.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class OptionChoiceListener
	implements android.content.DialogInterface.OnClickListener
{
	final ShowOptionDialogClickListener dialogListener;

	OptionChoiceListener(ShowOptionDialogClickListener showoptiondialogclicklistener)
	{
		dialogListener = showoptiondialogclicklistener;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		boolean flag;
		switch(i)
		{
		case 0:
			flag = false;
			break;
		default:
			flag = true;
			break;
		}
		dialogListener.activity.setOptionEnabled(flag);
	}
}
