/*
 * Android resource IDs for layout resources, one `static final int` per screen, list row, dialog
 * or reusable view, which app code passes when inflating a layout or setting an activity's
 * content.
 */
package com.brinotro.jjg.teacher;

/**
 * The 205 values run consecutively from 2130903040 (above_view) to 2130903244 (webview_activity)
 * in alphabetical order. As compile-time constants they are copied into every class that inflates
 * them, so renumbering requires recompiling those classes.
 */
public final class R$layout {
    public static final int above_view = 2130903040;
    public static final int account_gridview_item = 2130903041;
    public static final int account_item = 2130903042;
    public static final int account_manage_activity = 2130903043;
    public static final int activate_activity = 2130903044;
    public static final int activate_fragment = 2130903045;
    public static final int activate_introduce = 2130903046;
    public static final int activate_way_fragment = 2130903047;
    public static final int activity_activity = 2130903048;
    public static final int activity_list_item = 2130903049;
    public static final int after_camera = 2130903050;
    public static final int bottom_view = 2130903051;
    public static final int bubble_item_divider = 2130903052;
    public static final int camera_acticity = 2130903053;
    public static final int center_view = 2130903054;
    public static final int chart_line_activity = 2130903055;
    /**
     * The chat_other_* and chat_self_* entries come in matching photo, text, video and voice
     * pairs, eight IDs in a row from 2130903056 to 2130903063. Code that chooses a row layout per
     * message must pick among these separate constants, since no offset links a pair.
     */
    public static final int chat_other_photo_item = 2130903056;
    public static final int chat_other_text_item = 2130903057;
    public static final int chat_other_video_item = 2130903058;
    public static final int chat_other_voice_item = 2130903059;
    public static final int chat_self_photo_item = 2130903060;
    public static final int chat_self_text_item = 2130903061;
    public static final int chat_self_video_item = 2130903062;
    public static final int chat_self_voice_item = 2130903063;
    public static final int chat_session_common_item = 2130903064;
    public static final int chat_session_fragment = 2130903065;
    public static final int chat_setting_activity = 2130903066;
    public static final int chat_setting_btn_item = 2130903067;
    public static final int chat_setting_member_item = 2130903068;
    public static final int chat_system_item = 2130903069;
    public static final int class_exam_list_activity = 2130903070;
    public static final int class_exam_list_exam_item = 2130903071;
    public static final int class_exam_list_student_item = 2130903072;
    public static final int comment_button_thought = 2130903073;
    public static final int comment_item = 2130903074;
    public static final int common_filter_image = 2130903075;
    public static final int common_gallery_pic_text_item = 2130903076;
    public static final int common_key_editview = 2130903077;
    public static final int common_menu_item = 2130903078;
    public static final int common_menu_title = 2130903079;
    public static final int common_progress_view = 2130903080;
    public static final int common_publish_expression = 2130903081;
    public static final int common_reply_bar = 2130903082;
    public static final int common_select_item = 2130903083;
    public static final int common_select_item_with_arrow = 2130903084;
    public static final int common_selection_control = 2130903085;
    public static final int common_string_menu_item = 2130903086;
    public static final int common_text_item = 2130903087;
    public static final int common_title_bar = 2130903088;
    public static final int common_title_notification_bar = 2130903089;
    public static final int contact_item = 2130903090;
    public static final int contact_item_cluster = 2130903091;
    public static final int contact_select_activity = 2130903092;
    public static final int contact_selected_item = 2130903093;
    public static final int course_activity = 2130903094;
    public static final int course_upload_activity = 2130903095;
    public static final int create_group_activity = 2130903096;
    public static final int crop_image = 2130903097;
    public static final int custom_entry_panel = 2130903098;
    public static final int dailly_point_activity = 2130903099;
    public static final int daily_point_info = 2130903100;
    public static final int date_picker = 2130903101;
    public static final int date_picker_dialog = 2130903102;
    public static final int demo_refresh_header = 2130903103;
    public static final int doodle_activtiy = 2130903104;
    public static final int download_demo_activity = 2130903105;
    public static final int emotion_buttons = 2130903106;
    public static final int emotion_deluxe_activity = 2130903107;
    public static final int emotion_deluxe_buttons_control = 2130903108;
    public static final int emotion_deluxe_gridview_item = 2130903109;
    public static final int exam_details_activity = 2130903110;
    public static final int exam_details_header_view = 2130903111;
    public static final int exam_details_item = 2130903112;
    public static final int expression_char_item = 2130903113;
    public static final int expression_icon_item = 2130903114;
    public static final int expression_page = 2130903115;
    public static final int feed_comments_item = 2130903116;
    public static final int feed_comments_item_ellipsis = 2130903117;
    public static final int feed_emotions_item = 2130903118;
    public static final int gallery_cover_icon_activity = 2130903119;
    public static final int group_edit_activity = 2130903120;
    public static final int group_entry_item = 2130903121;
    public static final int group_fragment = 2130903122;
    public static final int group_list_activity = 2130903123;
    public static final int group_list_item = 2130903124;
    public static final int group_member_item = 2130903125;
    public static final int group_members_activity = 2130903126;
    public static final int group_msg_item = 2130903127;
    public static final int group_profile_activity = 2130903128;
    public static final int group_timeline_activity = 2130903129;
    public static final int group_timeline_header = 2130903130;
    public static final int guide_first_signin_activity = 2130903131;
    public static final int guide_first_signin_step_change_passwd = 2130903132;
    public static final int guide_first_signin_step_update_profile = 2130903133;
    public static final int guide_popup_dialog = 2130903134;
    public static final int hand_guide_view = 2130903135;
    public static final int home_timeline_footer = 2130903136;
    public static final int homework_appraise_activity = 2130903137;
    public static final int homework_appraise_item = 2130903138;
    public static final int homework_choose_class_activity = 2130903139;
    public static final int homework_choose_class_item = 2130903140;
    public static final int homework_date = 2130903141;
    public static final int homework_detail_activity = 2130903142;
    public static final int homework_detail_activity_footer = 2130903143;
    public static final int homework_detail_activity_header = 2130903144;
    public static final int homework_detail_list_item = 2130903145;
    public static final int homework_list_activity = 2130903146;
    public static final int homework_list_item = 2130903147;
    public static final int homework_publish_activity = 2130903148;
    public static final int homework_search_activity = 2130903149;
    public static final int homework_search_result_activity = 2130903150;
    public static final int image_chooser_activity = 2130903151;
    public static final int invite_concact_list_activity = 2130903152;
    public static final int invitee_activity = 2130903153;
    public static final int invitee_list_item = 2130903154;
    public static final int jmessage_detail_activity = 2130903155;
    public static final int jmessage_detail_header = 2130903156;
    public static final int jmessage_details_activity_item = 2130903157;
    public static final int jmessage_details_seenits_row = 2130903158;
    public static final int jmessage_statistic_activity = 2130903159;
    public static final int jmessage_statistic_list_item = 2130903160;
    public static final int magic_menu = 2130903161;
    public static final int magic_menu_item = 2130903162;
    public static final int main_activity = 2130903163;
    public static final int member_manage_activity = 2130903164;
    public static final int member_manage_list_item = 2130903165;
    public static final int menu_activity_divider = 2130903166;
    public static final int menu_gridview_item = 2130903167;
    public static final int message_comments = 2130903168;
    public static final int message_visitor_more = 2130903169;
    public static final int monthly_point_activity = 2130903170;
    public static final int monthly_point_info = 2130903171;
    public static final int multiline_editor_activity = 2130903172;
    public static final int multiline_text_value = 2130903173;
    public static final int notification_center_activity = 2130903174;
    public static final int notification_center_push_list_item = 2130903175;
    public static final int number_picker = 2130903176;
    public static final int password_input_dialog = 2130903177;
    public static final int performance_activity = 2130903178;
    public static final int performance_list_item = 2130903179;
    public static final int performance_range_activity = 2130903180;
    public static final int photo_grid_activity = 2130903181;
    public static final int photo_item = 2130903182;
    public static final int photoview_activity = 2130903183;
    public static final int place_activity = 2130903184;
    public static final int profile_edit_activity = 2130903185;
    public static final int publish_mention_activity = 2130903186;
    public static final int publish_message_activity = 2130903187;
    public static final int publish_performance_activity = 2130903188;
    public static final int publish_place_activity = 2130903189;
    public static final int publish_place_list_item = 2130903190;
    public static final int publish_place_list_item_create = 2130903191;
    public static final int publish_progress_activity = 2130903192;
    public static final int publish_progress_indicator = 2130903193;
    public static final int publish_progress_list_item = 2130903194;
    /**
     * The pull_to_refresh_listview footer and header layouts are distinct IDs, 2130903195 and
     * 2130903196. They are unrelated to the showNoFooter attribute ID in R$attr, which is only an
     * attribute key.
     */
    public static final int pull_to_refresh_listview_footer = 2130903195;
    public static final int pull_to_refresh_listview_header = 2130903196;
    public static final int reading_web_view_activity = 2130903197;
    public static final int reset_password_dialog = 2130903198;
    public static final int school_noti_activity = 2130903199;
    public static final int search_bar = 2130903200;
    public static final int search_bar_black = 2130903201;
    public static final int search_bar_contact = 2130903202;
    public static final int search_exam_activity = 2130903203;
    public static final int security_activity = 2130903204;
    public static final int security_bind_activity = 2130903205;
    public static final int seenit_row_photo = 2130903206;
    public static final int select_range_item = 2130903207;
    public static final int setting_activity = 2130903208;
    public static final int setting_item_checkbox = 2130903209;
    public static final int setting_item_clickable = 2130903210;
    public static final int setting_item_clickable_with_arrow = 2130903211;
    public static final int setting_item_clickable_with_image = 2130903212;
    public static final int setting_item_editor = 2130903213;
    public static final int setting_item_icon = 2130903214;
    public static final int setting_item_selector = 2130903215;
    public static final int setting_item_text = 2130903216;
    public static final int setting_profile_spinner_item = 2130903217;
    public static final int signin_activity = 2130903218;
    public static final int small_progress_spinner = 2130903219;
    public static final int splash_activity = 2130903220;
    public static final int streaming_media_activity = 2130903221;
    public static final int student_exam_edit_activity = 2130903222;
    public static final int student_exam_list_activity = 2130903223;
    public static final int student_mark_edit_header = 2130903224;
    public static final int student_mark_edit_item = 2130903225;
    public static final int student_mark_info_activity = 2130903226;
    public static final int student_mark_info_header = 2130903227;
    public static final int student_mark_info_item = 2130903228;
    public static final int system_cover_activity = 2130903229;
    public static final int system_cover_image_item = 2130903230;
    public static final int timeline_clock = 2130903231;
    public static final int timeline_down_video = 2130903232;
    public static final int today_point_activity = 2130903233;
    public static final int today_point_info = 2130903234;
    /**
     * The two umeng_* layout names are used as they stand and numbered in sequence with the rest
     * of the list.
     */
    public static final int umeng_common_download_notification = 2130903235;
    public static final int umeng_update_dialog = 2130903236;
    public static final int user_profile_activity = 2130903237;
    public static final int videoplay_activity = 2130903238;
    public static final int visitor_activity = 2130903239;
    public static final int visitor_list_item = 2130903240;
    public static final int voice_layout = 2130903241;
    public static final int wait_list_item = 2130903242;
    public static final int waiting_activity = 2130903243;
    public static final int webview_activity = 2130903244;
}
