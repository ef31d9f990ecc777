package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;

/**
 * Table from TitleAlignment ordinal to case number with only LEFT set to 1; other ordinals stay 0,
 * and a missing LEFT constant is ignored.
 */
final class SideSwitchMapLeft {
    static final int[] $SwitchMap$com$brinotro$jjg$teacher$ui$widget$TitleAlignment = new int[TitleAlignment.values().length];

    static {
        try {
            $SwitchMap$com$brinotro$jjg$teacher$ui$widget$TitleAlignment[TitleAlignment.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
