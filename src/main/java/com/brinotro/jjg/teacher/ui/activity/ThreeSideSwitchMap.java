/*
 * Holds a table from TitleAlignment ordinals to case numbers: LEFT 1, MIDDLE 2, RIGHT 3.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;

final class ThreeSideSwitchMap
{

	static final int $SwitchMap$com$brinotro$jjg$teacher$ui$widget$TitleAlignment[];

	static 
	{
		// Sized by values().length so every ordinal is a valid index; any slot not assigned stays
		// 0.
		$SwitchMap$com$brinotro$jjg$teacher$ui$widget$TitleAlignment = new int[TitleAlignment.values().length];
		try
		{
			// NoSuchFieldError is caught so that a constant missing at run time leaves its slot 0
			// instead of failing class setup.
			$SwitchMap$com$brinotro$jjg$teacher$ui$widget$TitleAlignment[TitleAlignment.LEFT.ordinal()] = 1;
		}
		catch (NoSuchFieldError nosuchfielderror) { }
		try
		{
			$SwitchMap$com$brinotro$jjg$teacher$ui$widget$TitleAlignment[TitleAlignment.MIDDLE.ordinal()] = 2;
		}
		catch (NoSuchFieldError nosuchfielderror1) { }
		try
		{
			$SwitchMap$com$brinotro$jjg$teacher$ui$widget$TitleAlignment[TitleAlignment.RIGHT.ordinal()] = 3;
		}
		catch (NoSuchFieldError nosuchfielderror2) { }
	}
}
