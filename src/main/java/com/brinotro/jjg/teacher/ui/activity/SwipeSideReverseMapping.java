/*
 * Same ordinal-indexed table as SwipeSideMapping with the values swapped: RIGHT maps to 1, LEFT to
 * 2, any other constant to 0.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;

/**
 * Maps direction values to switch case indexes (RIGHT=1, LEFT=2).
 */
final class SwipeSideReverseMapping {
    static final int[] DIRECTION_SWITCH = new int[TitleAlignment.values().length];

    static {
        // A constant that cannot be resolved is skipped and its slot stays 0.
        try {
            DIRECTION_SWITCH[TitleAlignment.RIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            DIRECTION_SWITCH[TitleAlignment.LEFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
