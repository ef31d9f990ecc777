/*
 * Maps the type dialog's choice to a group type code for setGroupType: item 0 gives 2 and any
 * other index gives 1.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class TypeChoiceListener
	implements android.content.DialogInterface.OnClickListener
{
	final ShowTypeDialogClickListener dialogListener;

	TypeChoiceListener(ShowTypeDialogClickListener showtypedialogclicklistener)
	{
		dialogListener = showtypedialogclicklistener;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		int j;
		switch(i)
		{
		case 0:
			j = 2;
			break;
		default:
			j = 1;
			break;
		}
		dialogListener.activity.setGroupType(j);
	}
}
