/*
 * Android resource IDs for array resources, one `static final int` per array, used wherever the
 * app loads a string or item array by ID.
 */
package com.brinotro.jjg.teacher;

/**
 * The twenty values run consecutively from 2131034112 to 2131034131 in alphabetical order. As
 * compile-time constants they are inlined into callers, so any code that switches on them needs
 * distinct values, which this numbering gives.
 */
public final class R$array {
    public static final int chinese_days_num = 2131034112;
    public static final int chinese_months = 2131034113;
    public static final int choose_image_video_item = 2131034114;
    public static final int cmsg_long_click_menu = 2131034115;
    public static final int cmsg_long_click_save_menu = 2131034116;
    public static final int common_delete_menu = 2131034117;
    public static final int copy = 2131034118;
    public static final int course_image_chooser_items = 2131034119;
    public static final int cover_chooser_items = 2131034120;
    public static final int emotion_description_array = 2131034121;
    public static final int group_quit_text = 2131034122;
    public static final int group_type_text = 2131034123;
    public static final int homework_option_array = 2131034124;
    public static final int notedetail_choose_way = 2131034125;
    public static final int notedetails_activity_comment_note = 2131034126;
    public static final int permission_await_user = 2131034127;
    public static final int publish_sms_mode_array = 2131034128;
    public static final int setting_gender_items = 2131034129;
    public static final int settings_image_chooser_items = 2131034130;
    public static final int video_dialog = 2131034131;
}
