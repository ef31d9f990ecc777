/*
 * Maps TitleAlignment ordinals to switch case numbers: LEFT to 1, RIGHT to 2, and every other
 * constant to 0. Each assignment catches NoSuchFieldError, so a missing enum constant leaves its
 * slot at 0 instead of failing class initialization.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;

final class BarButtonSwitchMap {
    static final int[] $SwitchMap$com$brinotro$jjg$teacher$ui$widget$TitleAlignment = new int[TitleAlignment.values().length];

    static {
        try {
            $SwitchMap$com$brinotro$jjg$teacher$ui$widget$TitleAlignment[TitleAlignment.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$brinotro$jjg$teacher$ui$widget$TitleAlignment[TitleAlignment.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }
}
