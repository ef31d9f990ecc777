package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;

// Maps panel sides to the case numbers used when switching on them
final class ChatToolbarLeftMap {
    /**
     * Sized from the enum; only LEFT is mapped, other sides stay 0.
     */
    static final int[] SIDE_ORDINALS = new int[TitleAlignment.values().length];

    static {
        try {
            // A missing constant is ignored instead of failing class loading.
            SIDE_ORDINALS[TitleAlignment.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
    }
}
