/*
 * Android resource IDs for animation resources, one `static final int` per animation, which the
 * app passes to resource lookups instead of using names.
 */
package com.brinotro.jjg.teacher;

/**
 * The twelve values run consecutively from 2130968576 to 2130968587 in the listed order, so each
 * name has its own ID. Being compile-time constants, they are copied into each class that reads
 * them, so changing one only reaches classes compiled afterward.
 */
public final class R$anim {
    public static final int anim_photoview_zoom_enter = 2130968576;
    public static final int anim_photoview_zoom_exit = 2130968577;
    public static final int anim_splash_fade_in = 2130968578;
    public static final int anim_splash_fade_out = 2130968579;
    public static final int cover_refresh_highlight_alpha = 2130968580;
    public static final int magic_menu_show = 2130968581;
    public static final int pull_slide_left_in = 2130968582;
    public static final int pull_slide_left_out = 2130968583;
    public static final int pull_slide_right_in = 2130968584;
    public static final int pull_slide_right_out = 2130968585;
    public static final int refresh_rotate = 2130968586;
    public static final int voice_animation = 2130968587;
}
