/*
 * Holds a table from TitleAlignment ordinals to case numbers for two sides only: LEFT 1, RIGHT 2,
 * and MIDDLE stays 0.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;

final class TwoSideSwitchMap
{

	static final int $SwitchMap$com$brinotro$jjg$teacher$ui$widget$TitleAlignment[];

	static 
	{
		$SwitchMap$com$brinotro$jjg$teacher$ui$widget$TitleAlignment = new int[TitleAlignment.values().length];
		try
		{
			// NoSuchFieldError is caught so that a missing constant leaves its slot 0 instead of
			// failing class setup.
			$SwitchMap$com$brinotro$jjg$teacher$ui$widget$TitleAlignment[TitleAlignment.LEFT.ordinal()] = 1;
		}
		catch (NoSuchFieldError nosuchfielderror) { }
		try
		{
			$SwitchMap$com$brinotro$jjg$teacher$ui$widget$TitleAlignment[TitleAlignment.RIGHT.ordinal()] = 2;
		}
		catch (NoSuchFieldError nosuchfielderror1) { }
	}
}
