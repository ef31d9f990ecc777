/*
 * Android resource IDs for style and theme resources, one `static final int` per style, which app
 * code passes wherever a theme or style is applied by ID.
 */
package com.brinotro.jjg.teacher;

/**
 * The 64 values span 2131361792 to 2131361855 but do not follow the listed order. MainTheme holds
 * the lowest, and most styles from there run alphabetically up to web_view_controller at
 * 2131361850.
 */
public final class R$style {
    /**
     * ListViewStyle appears first by name but holds 2131361851, the value right after
     * web_view_controller.
     */
    public static final int ListViewStyle = 2131361851;
    public static final int MainTheme = 2131361792;
    public static final int PublishProgressBar = 2131361793;
    public static final int Theme_Transparent = 2131361794;
    public static final int bar_button = 2131361795;
    public static final int bar_button_right = 2131361796;
    public static final int bar_text = 2131361797;
    public static final int base_text = 2131361798;
    public static final int chat_entry_unread_text = 2131361799;
    public static final int chat_session_item_name = 2131361800;
    public static final int common_plain_desc_text = 2131361801;
    public static final int common_unread_text = 2131361802;
    public static final int doodle_voices_play_rerecord_style = 2131361803;
    public static final int doodle_voices_play_send_style = 2131361804;
    public static final int doodle_voices_record_button = 2131361805;
    public static final int emotion_picker_deluxe_text = 2131361806;
    public static final int feed_subtext = 2131361807;
    public static final int feed_subtext_on_white = 2131361808;
    public static final int feed_text = 2131361809;
    public static final int gray_button = 2131361810;
    public static final int group_entry_unread_text = 2131361811;
    public static final int home_group_entry_unread_text = 2131361812;
    public static final int home_title_bar_button_left = 2131361813;
    public static final int home_title_bar_button_right = 2131361814;
    public static final int home_unread_text_style = 2131361815;
    public static final int home_work_text = 2131361816;
    public static final int input_pwd_textApperance = 2131361817;
    public static final int jmessage_detail_text_apprance = 2131361818;
    public static final int login_submit_button = 2131361819;
    public static final int login_submit_text = 2131361820;
    public static final int mark_search_text_key = 2131361821;
    public static final int mark_text_key = 2131361822;
    public static final int mark_text_value = 2131361823;
    public static final int menu_divider_text = 2131361824;
    public static final int menu_grid_item_unread = 2131361825;
    public static final int menu_main_text = 2131361826;
    public static final int menu_text = 2131361827;
    /**
     * moment_big_dot, moment_people_photo, moment_small_dot and notedetails_carrot take 2131361852
     * to 2131361855, the top of the range, while their neighbours moment_big_dot_parent,
     * moment_dot_icon and moment_small_dot_parent sit in the main run. Name order therefore says
     * nothing about value order here.
     */
    public static final int moment_big_dot = 2131361852;
    public static final int moment_big_dot_parent = 2131361828;
    public static final int moment_dot_icon = 2131361829;
    public static final int moment_people_photo = 2131361853;
    public static final int moment_small_dot = 2131361854;
    public static final int moment_small_dot_parent = 2131361830;
    public static final int notedetails_carrot = 2131361855;
    public static final int publish_record_button = 2131361831;
    public static final int red_linen_text = 2131361832;
    public static final int seacher_box_edittext = 2131361833;
    public static final int select_button = 2131361834;
    public static final int setting_item_unread = 2131361835;
    public static final int setting_sector_title_sub_text = 2131361836;
    public static final int setting_sector_title_text = 2131361837;
    public static final int setting_text = 2131361838;
    public static final int setting_text_editable = 2131361839;
    public static final int setting_text_key = 2131361840;
    public static final int signup_blue_button = 2131361841;
    public static final int signup_button = 2131361842;
    public static final int single_line_text_box = 2131361843;
    public static final int text_box = 2131361844;
    public static final int title_bar_left_unread_text = 2131361845;
    public static final int title_logo_image = 2131361846;
    public static final int vella_bar_button = 2131361847;
    public static final int video_return_button = 2131361848;
    public static final int wait_edit_button = 2131361849;
    public static final int web_view_controller = 2131361850;
}
