/*
 * Table indexed by TitleAlignment ordinal that maps LEFT to 1 and RIGHT to 2; any other constant
 * maps to 0.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;

/**
 * Maps direction values to switch case indexes (LEFT=1, RIGHT=2).
 */
final class SwipeSideMapping {
    static final int[] DIRECTION_SWITCH = new int[TitleAlignment.values().length];

    static {
        // Each catch lets class initialization go on if that constant cannot be resolved at
        // runtime, leaving its slot 0.
        try {
            DIRECTION_SWITCH[TitleAlignment.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            DIRECTION_SWITCH[TitleAlignment.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
