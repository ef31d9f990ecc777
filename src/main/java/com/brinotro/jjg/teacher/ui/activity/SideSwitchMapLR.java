/*
 * Table from TitleAlignment ordinal to case number: LEFT is 1, RIGHT is 2 and other ordinals stay
 * 0. A NoSuchFieldError for a constant absent at run time is swallowed, so the table still loads.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;

final class SideSwitchMapLR {
    static final int[] $SwitchMap$com$brinotro$jjg$teacher$ui$widget$TitleAlignment = new int[TitleAlignment.values().length];

    static {
        try {
            $SwitchMap$com$brinotro$jjg$teacher$ui$widget$TitleAlignment[TitleAlignment.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$brinotro$jjg$teacher$ui$widget$TitleAlignment[TitleAlignment.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
