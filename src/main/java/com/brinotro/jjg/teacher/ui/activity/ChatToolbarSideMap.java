package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;

// Maps panel sides to the case numbers used when switching on them
final class ChatToolbarSideMap {
    /**
     * Sized from the enum so any side ordinal fits; unmapped sides stay 0.
     */
    static final int[] SIDE_ORDINALS = new int[TitleAlignment.values().length];

    static {
        // NoSuchFieldError is swallowed so a missing constant leaves its slot at 0 instead of
        // failing class loading.
        try {
            SIDE_ORDINALS[TitleAlignment.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SIDE_ORDINALS[TitleAlignment.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
