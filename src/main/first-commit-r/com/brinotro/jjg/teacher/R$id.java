/*
 * Pairs each name with a fixed int, all as public static final fields of one final class, so other
 * code can refer to the number by name instead of by value. Each field is initialized with a
 * literal, so Java treats it as a compile-time constant. Code that reads it copies the number into
 * its own compiled form, and the name can serve as a case label in a switch. The class keeps no
 * mutable state and has no methods, so there is no call order to respect. The only contract it
 * holds is the pairing of each name with its value.
 */
package com.brinotro.jjg.teacher;

/**
 * Declared final, so no subclass can add to these names or hide them. No constructor is written,
 * so Java supplies a public no-argument one, but every member is static and is reached through the
 * class name, so an instance gives access to nothing extra. Fields are listed in plain
 * character-code order of their names, capitals before lower case, which is why the Expression_
 * and Publish_ names come ahead of about_jjg. Keep that order when adding a name so it can still
 * be found by eye.
 */
public final class R$id {
    /**
     * Position in the listing says nothing about value. Here Expression_Char is 0x7f0800c0,
     * Expression_Char_Title is 0x7f0800c1, Expression_Char_Icon is 0x7f0800c2 and
     * Expression_Char_RightSplitter is 0x7f0800c3, although Title sorts last by name. In decimal
     * 0x7f0800c0 is 2131230912: 0x7f080000 is 2131230720, and 0xc0 adds 192. Decimal is the form a
     * debugger or log usually prints.
     */
    public static final int Expression_Char = 0x7f0800c0;
    public static final int Expression_Char_Icon = 0x7f0800c2;
    public static final int Expression_Char_RightSplitter = 0x7f0800c3;
    public static final int Expression_Char_Title = 0x7f0800c1;
    /**
     * Repeats the value pattern of the Char names above. Expression_Emoji is 0x7f0800bc, and
     * Title, Icon and RightSplitter sit one, two and three above it at 0xbd, 0xbe and 0xbf, while
     * name order puts Icon first. Look values up by name rather than by their place in the file.
     */
    public static final int Expression_Emoji = 0x7f0800bc;
    public static final int Expression_Emoji_Icon = 0x7f0800be;
    public static final int Expression_Emoji_RightSplitter = 0x7f0800bf;
    public static final int Expression_Emoji_Title = 0x7f0800bd;
    /**
     * Item_Icon has the larger value, 0x149, while Item_Text holds 0x148, one less, although Icon
     * sorts first. This is one more case where listing order and numeric order differ.
     */
    public static final int Expression_Item_Icon = 0x7f080149;
    public static final int Expression_Item_Text = 0x7f080148;
    public static final int Expression_Navigation = 0x7f0800c6;
    public static final int Expression_Next = 0x7f0800c4;
    public static final int Expression_Pre = 0x7f0800b6;
    public static final int Expression_Section_Container = 0x7f0800c5;
    public static final int Expression_Type = 0x7f0800b5;
    public static final int Expression_back = 0x7f0800b7;
    public static final int Expression_close_LeftSplitter = 0x7f0800ba;
    public static final int Expression_close_RightSplitter = 0x7f0800bb;
    public static final int Expression_close_Title = 0x7f0800b8;
    public static final int Expression_close_img = 0x7f0800b9;
    /**
     * ItemImage is 0x7f080007, which is 2131230727 in decimal (2131230720 plus 7). Java names are
     * case-sensitive, so this field and emotion_ItemImage further down are separate constants with
     * different values, 0x...007 and 0x...13d.
     */
    public static final int ItemImage = 0x7f080007;
    /**
     * Each name is the link that source code compiles against, so it must be used exactly as
     * written, spelling included. Renaming a field breaks every reference to it by name, even
     * though callers already hold the copied number.
     */
    public static final int Performance_Avtivity_Layout = 0x7f0802d1;
    public static final int Promotion_Indicator = 0x7f0800c7;
    public static final int Publish_Action_Detail = 0x7f0802b1;
    public static final int Publish_Avtivity_Layout = 0x7f0802af;
    public static final int Publish_title = 0x7f0802b0;
    /**
     * Every value in the class begins with 0x7f. That is below 0x80, so the sign bit of the 32-bit
     * int is clear and each constant is positive. For example, about_jjg is 0x7f080333, which is
     * 2131230720 plus 0x333 (819), giving 2131231539.
     */
    public static final int about_jjg = 0x7f080333;
    public static final int above = 0x7f08026a;
    /**
     * The value is copied into each compiled caller, so changing a number here has no effect on
     * classes built earlier until they are rebuilt as well. Editing values without a full rebuild
     * can leave two parts of the program disagreeing about which int a name means.
     */
    public static final int account_icon = 0x7f080009;
    public static final int account_ll = 0x7f080321;
    public static final int account_manage_logout = 0x7f080010;
    public static final int account_manage_title = 0x7f08000e;
    public static final int account_name = 0x7f08000a;
    public static final int account_se_qu_et = 0x7f080323;
    public static final int account_security_item = 0x7f080330;
    /**
     * Before adding or changing a value, compare it against the existing ones. A switch that uses
     * two of these names as case labels will not compile if both hold the same number.
     */
    public static final int activate_button = 0x7f080016;
    public static final int activate_by_jjg = 0x7f08001b;
    public static final int activity_actor_icon = 0x7f08001e;
    public static final int activity_content = 0x7f080026;
    public static final int activity_description = 0x7f080025;
    public static final int activity_emotion = 0x7f080020;
    public static final int activity_from = 0x7f080027;
    public static final int activity_item_arrow = 0x7f080021;
    public static final int activity_list = 0x7f08001d;
    public static final int activity_list_empty_text = 0x7f080006;
    public static final int activity_main_sector = 0x7f080024;
    public static final int activity_photo = 0x7f080023;
    public static final int activity_right_sector = 0x7f080022;
    public static final int activity_time = 0x7f080028;
    public static final int activity_title_bar = 0x7f08001c;
    public static final int arrow = 0x7f0800d6;
    public static final int author = 0x7f080190;
    public static final int author_photo = 0x7f080191;
    public static final int author_photo_overlay = 0x7f080192;
    public static final int auto_cmp = 0x7f0800d7;
    public static final int avocation = 0x7f080015;
    public static final int bind_button_ok = 0x7f08032a;
    public static final int bind_code_button = 0x7f080329;
    public static final int bind_code_container = 0x7f080327;
    public static final int bind_code_editor = 0x7f080328;
    public static final int bind_editor = 0x7f080325;
    public static final int bind_hint_text = 0x7f080324;
    public static final int bottom = 0x7f08026c;
    public static final int bottom_lable = 0x7f08010c;
    public static final int bottom_tool = 0x7f08015f;
    public static final int btn_accept = 0x7f080394;
    public static final int btn_current = 0x7f08000c;
    public static final int btn_delete = 0x7f08000b;
    public static final int btn_delete_chat = 0x7f080083;
    public static final int btn_emotion2 = 0x7f0801a4;
    public static final int btn_gallery_video = 0x7f0802b5;
    public static final int btn_homework_detail_del = 0x7f0801e7;
    public static final int btn_homework_detail_msg = 0x7f0801e6;
    public static final int btn_reject = 0x7f080393;
    public static final int btn_return = 0x7f08037e;
    public static final int btn_skip = 0x7f0801c8;
    public static final int btn_start = 0x7f08012c;
    public static final int btn_stop = 0x7f08012d;
    public static final int btn_submit = 0x7f080344;
    public static final int btn_sure = 0x7f0800f8;
    public static final int btn_tab_exam = 0x7f08008b;
    public static final int btn_tab_student = 0x7f08008c;
    public static final int cameraBottomLayout = 0x7f08003a;
    public static final int camera_button = 0x7f0802b3;
    public static final int camera_flash = 0x7f080037;
    public static final int camera_focus = 0x7f080036;
    public static final int camera_image = 0x7f08003d;
    public static final int camera_switch = 0x7f080038;
    public static final int camera_switch_container = 0x7f08003e;
    public static final int camera_video_switch = 0x7f08003f;
    public static final int cancel = 0x7f08002e;
    public static final int cb_selected = 0x7f0800ec;
    public static final int cgv_account = 0x7f0800f7;
    public static final int change_pwd_ll = 0x7f08031a;
    public static final int change_system_cover_title = 0x7f080353;
    public static final int chart_line_title = 0x7f080051;
    public static final int chart_view = 0x7f080052;
    public static final int chat_content = 0x7f08006c;
    public static final int chat_icon = 0x7f080067;
    public static final int chat_icon_container = 0x7f080061;
    public static final int chat_invalid_marker = 0x7f080069;
    public static final int chat_list = 0x7f080078;
    public static final int chat_list_empty_text = 0x7f080077;
    /**
     * chat_multi_icons is 0x7f080062, and chat_multi_icon_0 to chat_multi_icon_3 follow it at
     * 0x63, 0x64, 0x65 and 0x66. The run is consecutive only because of the values written here,
     * and nothing in the class enforces it. Code that picks one of the four by index should read
     * the named fields, for example from an array of them, rather than add the index to
     * chat_multi_icon_0.
     */
    public static final int chat_multi_icon_0 = 0x7f080063;
    public static final int chat_multi_icon_1 = 0x7f080064;
    public static final int chat_multi_icon_2 = 0x7f080065;
    public static final int chat_multi_icon_3 = 0x7f080066;
    public static final int chat_multi_icons = 0x7f080062;
    public static final int chat_name = 0x7f08006a;
    public static final int chat_session_start = 0x7f08007c;
    public static final int chat_setting_content = 0x7f08007f;
    public static final int chat_setting_title = 0x7f08007e;
    public static final int chat_time = 0x7f08006b;
    public static final int chat_unread = 0x7f080068;
    public static final int chat_username = 0x7f08006d;
    public static final int check_update = 0x7f080332;
    public static final int choose_reset_or_modify_se_action = 0x7f08030f;
    public static final int class_label = 0x7f080103;
    public static final int class_name = 0x7f080104;
    public static final int class_selector = 0x7f080101;
    public static final int class_selector_arrow = 0x7f080102;
    public static final int clean_file_cache = 0x7f080331;
    public static final int click_add = 0x7f0800ff;
    public static final int clock = 0x7f0801b3;
    public static final int clock_center = 0x7f08035a;
    public static final int clock_digital_date = 0x7f08035c;
    public static final int clock_digital_time = 0x7f08035b;
    public static final int clock_face = 0x7f080357;
    public static final int clock_face_hour = 0x7f080359;
    public static final int clock_face_minute = 0x7f080358;
    public static final int clock_rotate_button = 0x7f0800ae;
    public static final int cmt_iv = 0x7f080270;
    public static final int comment_age = 0x7f0800a2;
    public static final int comment_body = 0x7f0800a1;
    public static final int comment_button = 0x7f080092;
    public static final int comment_button_carrot_target = 0x7f080094;
    public static final int comment_button_icon = 0x7f080095;
    public static final int comment_button_image = 0x7f080093;
    public static final int comment_button_text = 0x7f080096;
    public static final int comment_content = 0x7f08014a;
    public static final int comment_dialog = 0x7f080249;
    public static final int comment_dialog_comment_continer = 0x7f08024b;
    public static final int comment_dialog_send_button = 0x7f08024d;
    public static final int comment_dialog_text_input = 0x7f08024e;
    public static final int comment_dialog_text_input_temp = 0x7f08024a;
    public static final int comment_divider_1 = 0x7f08027a;
    public static final int comment_divider_2 = 0x7f08027e;
    public static final int comment_divider_ellipsis = 0x7f08027c;
    public static final int comment_divider_emotions = 0x7f080278;
    public static final int comment_expression_container = 0x7f080251;
    public static final int comment_location = 0x7f0800a3;
    public static final int comment_location_text = 0x7f0800a4;
    public static final int comment_profile_photo = 0x7f08009b;
    public static final int comment_sub = 0x7f080150;
    /**
     * comment_tag_key holds 0x7f080000, which is 2131230720 in decimal. It and emotion_tag_key
     * (0x7f080001) and push_notification (0x7f080002) carry the three lowest offsets in the class,
     * while their names are scattered across the listing.
     */
    public static final int comment_tag_key = 0x7f080000;
    public static final int comment_username = 0x7f08009c;
    public static final int comment_voice_name = 0x7f08014c;
    public static final int comments_ellipsis_text = 0x7f080151;
    public static final int common_arrow = 0x7f080337;
    public static final int common_title_left = 0x7f0800dd;
    public static final int common_title_left_button = 0x7f0800df;
    public static final int common_title_left_image = 0x7f0800de;
    public static final int common_title_left_unread = 0x7f0800e0;
    public static final int common_title_middle = 0x7f0800e5;
    public static final int common_title_middle_iv = 0x7f0800e6;
    public static final int common_title_middle_tv = 0x7f0800e7;
    public static final int common_title_right = 0x7f0800e1;
    public static final int common_title_right_button = 0x7f0800e2;
    public static final int common_title_right_iv = 0x7f0800e3;
    public static final int common_title_wrapper = 0x7f0800dc;
    public static final int communicate = 0x7f080012;
    public static final int confirm_new_pwd_root = 0x7f080320;
    public static final int contact_progress_clean = 0x7f080301;
    public static final int contact_progressbar = 0x7f080302;
    public static final int contact_search_bar_magnifier = 0x7f0802fd;
    public static final int contact_search_box = 0x7f0802ff;
    public static final int contact_title = 0x7f0800f2;
    public static final int contact_triangle = 0x7f080303;
    public static final int content_views = 0x7f080198;
    public static final int cover = 0x7f080354;
    public static final int cover_clock = 0x7f0801bf;
    public static final int cover_image = 0x7f0801b9;
    public static final int cover_nowdot = 0x7f0801bd;
    public static final int cover_refresh = 0x7f0801bc;
    public static final int cover_refresh_glow = 0x7f0801bb;
    public static final int cover_track = 0x7f0801ba;
    public static final int cover_user_photo = 0x7f0801be;
    public static final int create_group_tips = 0x7f08010a;
    public static final int create_place_description = 0x7f0802e7;
    public static final int create_place_title = 0x7f0802e6;
    public static final int cur_icon_marker = 0x7f0802a4;
    public static final int currenttime_text = 0x7f080380;
    public static final int daily_points_list = 0x7f08011d;
    public static final int daily_points_title = 0x7f08011c;
    /**
     * datePicker is 0x7f080125, while month, day and year sit just below at 0x122, 0x123 and
     * 0x124. The values follow neither the alphabetical order of these names nor any calendar
     * order.
     */
    public static final int datePicker = 0x7f080125;
    public static final int day = 0x7f080123;
    public static final int decrement = 0x7f080291;
    public static final int delete_layout = 0x7f08002f;
    public static final int delete_photo = 0x7f080030;
    public static final int detail_statistics_list = 0x7f080260;
    public static final int detail_statistics_title = 0x7f08025f;
    public static final int discover = 0x7f080013;
    public static final int done = 0x7f08002d;
    public static final int doodle_actor_icon = 0x7f080055;
    public static final int doodle_body_left = 0x7f080054;
    public static final int doodle_body_right = 0x7f08005f;
    public static final int doodle_bot = 0x7f0800c9;
    public static final int doodle_chart_pannel = 0x7f0800d2;
    public static final int doodle_expression_container = 0x7f0800d1;
    public static final int doodle_left = 0x7f0800ca;
    public static final int doodle_list = 0x7f08012a;
    public static final int doodle_message_body = 0x7f080056;
    public static final int doodle_message_body_right = 0x7f080060;
    public static final int doodle_qa_bar = 0x7f080128;
    public static final int doodle_time = 0x7f080053;
    public static final int doodle_voice_layout = 0x7f080385;
    public static final int doodle_voices_play = 0x7f08038d;
    public static final int doodle_voices_play_icn = 0x7f080390;
    public static final int doodle_voices_play_rerecord_button = 0x7f080391;
    public static final int doodle_voices_play_send_button = 0x7f080392;
    public static final int doodle_voices_play_time = 0x7f08038f;
    public static final int doodle_voices_preview = 0x7f08038e;
    public static final int doodle_voices_recoder = 0x7f080386;
    public static final int doodle_voices_recoder_time = 0x7f080387;
    public static final int doodle_voices_recoder_time_current = 0x7f080388;
    public static final int doodle_voices_recoder_time_limit = 0x7f080389;
    public static final int doodle_voices_recording = 0x7f08038b;
    public static final int doodle_voices_release_notify = 0x7f08038c;
    public static final int dropCrop = 0x7f08010d;
    public static final int edit_login_name = 0x7f080341;
    public static final int edit_new_passwd = 0x7f0801c7;
    public static final int edit_old_passwd = 0x7f0801c6;
    public static final int edit_passwd = 0x7f080343;
    public static final int emotion_ItemImage = 0x7f08013d;
    public static final int emotion_button_happy = 0x7f080131;
    public static final int emotion_button_laugh = 0x7f080132;
    public static final int emotion_button_love = 0x7f080135;
    public static final int emotion_button_sad = 0x7f080134;
    public static final int emotion_button_surprise = 0x7f080133;
    public static final int emotion_buttons_overlay = 0x7f08012f;
    public static final int emotion_buttons_wrapper = 0x7f080130;
    public static final int emotion_cmt_tv = 0x7f08013b;
    public static final int emotion_comment_button = 0x7f08013a;
    public static final int emotion_delete_button = 0x7f08013c;
    public static final int emotion_padlock = 0x7f080138;
    public static final int emotion_seenit_text = 0x7f080139;
    public static final int emotion_tag_key = 0x7f080001;
    public static final int empty_list = 0x7f08018f;
    public static final int et_ans = 0x7f0800d9;
    public static final int exam_detail_table_title = 0x7f080141;
    public static final int exam_detaile_title = 0x7f08013f;
    public static final int exam_details_list = 0x7f080147;
    public static final int exam_list = 0x7f08008d;
    public static final int exam_title = 0x7f080089;
    public static final int exp_li_msg_detail = 0x7f08024f;
    public static final int expression_button = 0x7f0802b7;
    public static final int extra_iv = 0x7f0800d4;
    public static final int extra_tv = 0x7f0800d5;
    public static final int feed_activity_item_comment = 0x7f08009a;
    /**
     * Counter-example to assuming numbered names have adjacent values. feed_comments_1,
     * feed_comments_2 and feed_comments_3 are 0x279, 0x27d and 0x27f, with gaps of four and two.
     * Offsets 0x27a, 0x27b, 0x27c and 0x27e belong to comment_divider_1, feed_comments_ellipsis,
     * comment_divider_ellipsis and comment_divider_2.
     */
    public static final int feed_comments_1 = 0x7f080279;
    public static final int feed_comments_2 = 0x7f08027d;
    public static final int feed_comments_3 = 0x7f08027f;
    public static final int feed_comments_append_more = 0x7f080207;
    public static final int feed_comments_ellipsis = 0x7f08027b;
    public static final int feed_comments_emotions = 0x7f080277;
    public static final int feed_comments_thread = 0x7f080275;
    public static final int feed_post_type = 0x7f080195;
    public static final int feed_voice_item = 0x7f08014d;
    public static final int feed_voice_item_bg = 0x7f08014e;
    public static final int feed_voice_item_seconds = 0x7f08014f;
    public static final int filter_action_relative = 0x7f0800a8;
    public static final int filter_back = 0x7f0800a6;
    public static final int filter_chosen_button = 0x7f0800a7;
    public static final int filter_image_view = 0x7f0800a9;
    public static final int filter_name = 0x7f0800ab;
    public static final int filter_tag = 0x7f0800aa;
    public static final int filter_transform_label_relative = 0x7f0800a5;
    public static final int flipper = 0x7f0801c2;
    public static final int footer_content = 0x7f080346;
    public static final int forget_pwd = 0x7f080345;
    public static final int friend_picture_wrapper = 0x7f080008;
    public static final int gallery = 0x7f080355;
    public static final int gallery_item_iv = 0x7f0800b0;
    public static final int gallery_item_linear = 0x7f0800af;
    public static final int gallery_item_tv = 0x7f0800b1;
    public static final int groupTimelineListView = 0x7f0801b1;
    public static final int group_arrow = 0x7f080174;
    public static final int group_create_desc = 0x7f080109;
    public static final int group_create_name = 0x7f080105;
    public static final int group_create_quit = 0x7f080108;
    public static final int group_create_type = 0x7f080107;
    public static final int group_edit_btn_op = 0x7f080170;
    public static final int group_edit_cover = 0x7f080166;
    public static final int group_edit_desc = 0x7f08016f;
    public static final int group_edit_icon = 0x7f080165;
    public static final int group_edit_name = 0x7f080162;
    public static final int group_edit_number = 0x7f080163;
    public static final int group_edit_owner = 0x7f080164;
    public static final int group_edit_quit = 0x7f08016e;
    public static final int group_edit_quit_container = 0x7f08016d;
    public static final int group_edit_secret = 0x7f08016c;
    public static final int group_entry_container = 0x7f080171;
    public static final int group_entry_icon = 0x7f080172;
    public static final int group_icon = 0x7f080183;
    public static final int group_invite_entry = 0x7f080169;
    public static final int group_invitee = 0x7f08016b;
    public static final int group_item = 0x7f080182;
    public static final int group_joiner_count = 0x7f080186;
    public static final int group_joiner_entry = 0x7f08016a;
    public static final int group_label_text = 0x7f080187;
    public static final int group_list = 0x7f080180;
    public static final int group_list_empty_text = 0x7f080181;
    public static final int group_member_entry = 0x7f080167;
    public static final int group_name = 0x7f080175;
    public static final int group_profile_btn_op = 0x7f0801ae;
    public static final int group_profile_btn_op_2 = 0x7f0801af;
    public static final int group_profile_desc = 0x7f0801ad;
    public static final int group_profile_display_name = 0x7f0801a7;
    public static final int group_profile_display_number = 0x7f0801a9;
    public static final int group_profile_display_owner = 0x7f0801ab;
    public static final int group_profile_icon = 0x7f0801a5;
    public static final int group_profile_name = 0x7f0801a6;
    public static final int group_profile_number = 0x7f0801a8;
    public static final int group_profile_owner = 0x7f0801aa;
    public static final int group_profile_secret = 0x7f0801ac;
    public static final int group_setting = 0x7f08017e;
    public static final int group_setting_unread = 0x7f08017f;
    public static final int group_status = 0x7f080185;
    public static final int group_status_container = 0x7f080184;
    public static final int group_timeline_title = 0x7f0801b2;
    public static final int group_unread_msg_ind = 0x7f080173;
    public static final int grouptimeline_cover = 0x7f0801b8;
    public static final int grp_overlay = 0x7f0801b6;
    public static final int guide_button = 0x7f0801d0;
    public static final int guide_button2 = 0x7f0801d1;
    public static final int guide_message = 0x7f0801cf;
    public static final int guide_overlay = 0x7f0801cd;
    public static final int guide_popup_dialog = 0x7f0801ce;
    public static final int guide_view = 0x7f0801cc;
    public static final int gv_mainmenu = 0x7f080032;
    public static final int gv_student_mgr = 0x7f080003;
    public static final int hand_guide_bg = 0x7f0801d2;
    public static final int hand_guide_button = 0x7f0801d5;
    public static final int hand_guide_text = 0x7f0801d4;
    public static final int hand_guide_text_bg = 0x7f0801d3;
    public static final int hand_guide_view = 0x7f0801b7;
    public static final int head_teacher_marker = 0x7f08001f;
    public static final int home_group_entry_list = 0x7f08017c;
    public static final int home_guide_popup = 0x7f08026d;
    public static final int home_progress_bar = 0x7f08017d;
    public static final int homework_appraise_item_completion_button = 0x7f0801dc;
    public static final int homework_appraise_item_mark_button = 0x7f0801dd;
    public static final int homework_appraise_item_name = 0x7f0801da;
    public static final int homework_appraise_item_user_icon = 0x7f0801d8;
    public static final int homework_appraise_title = 0x7f0801d6;
    public static final int homework_bottom_tool = 0x7f08020c;
    public static final int homework_camera_button = 0x7f08020e;
    public static final int homework_choose_class_item_check_button = 0x7f0801e1;
    public static final int homework_choose_class_item_name = 0x7f0801e0;
    public static final int homework_choose_class_list = 0x7f0801df;
    public static final int homework_choose_class_title = 0x7f0801de;
    public static final int homework_datepicker = 0x7f0801e2;
    public static final int homework_detail_activity = 0x7f0801e3;
    public static final int homework_detail_attach_hint = 0x7f0801ef;
    public static final int homework_detail_attach_icon = 0x7f0801f0;
    public static final int homework_detail_attach_name = 0x7f0801f1;
    public static final int homework_detail_class = 0x7f0801eb;
    public static final int homework_detail_content_text = 0x7f0801f8;
    public static final int homework_detail_content_text_hint = 0x7f0801f3;
    public static final int homework_detail_end = 0x7f0801ed;
    public static final int homework_detail_item_completion = 0x7f0801fa;
    public static final int homework_detail_item_score = 0x7f0801fb;
    public static final int homework_detail_item_title = 0x7f0801f9;
    public static final int homework_detail_start = 0x7f0801ec;
    public static final int homework_detail_subject = 0x7f0801ea;
    public static final int homework_detail_title = 0x7f0801e4;
    public static final int homework_detail_user_icon = 0x7f0801e9;
    public static final int homework_detail_voice_src = 0x7f0801f6;
    public static final int homework_detail_voice_time = 0x7f0801f7;
    public static final int homework_edit = 0x7f080219;
    public static final int homework_expression_button = 0x7f080211;
    public static final int homework_image_voice_bg = 0x7f08022f;
    public static final int homework_image_voice_rotator = 0x7f080230;
    public static final int homework_keyboard_overlay = 0x7f08020a;
    public static final int homework_list = 0x7f0801fd;
    public static final int homework_list_empty_text = 0x7f0801fe;
    public static final int homework_list_item_attach_icon = 0x7f080204;
    public static final int homework_list_item_content = 0x7f080206;
    public static final int homework_list_item_content_hint = 0x7f080205;
    public static final int homework_list_item_end = 0x7f080203;
    public static final int homework_list_item_range = 0x7f080201;
    public static final int homework_list_item_start = 0x7f080202;
    public static final int homework_list_item_subject = 0x7f080200;
    public static final int homework_list_item_user_icon = 0x7f0801ff;
    public static final int homework_pic_view = 0x7f08021b;
    public static final int homework_picture_button = 0x7f08020f;
    public static final int homework_picview_container = 0x7f08021a;
    public static final int homework_press_to_record = 0x7f080210;
    public static final int homework_preview_play_button = 0x7f08021c;
    public static final int homework_publish_action_detail = 0x7f08020b;
    public static final int homework_publish_avtivity_layout = 0x7f080208;
    public static final int homework_publish_class = 0x7f080222;
    public static final int homework_publish_class_arrow = 0x7f080223;
    public static final int homework_publish_class_label = 0x7f080224;
    public static final int homework_publish_class_name = 0x7f080225;
    public static final int homework_publish_end = 0x7f080226;
    public static final int homework_publish_end_arrow = 0x7f080227;
    public static final int homework_publish_end_label = 0x7f080228;
    public static final int homework_publish_end_name = 0x7f080229;
    public static final int homework_publish_menu_container = 0x7f08021d;
    public static final int homework_publish_sms = 0x7f08022a;
    public static final int homework_publish_sms_arrow = 0x7f08022b;
    public static final int homework_publish_sms_label = 0x7f08022c;
    public static final int homework_publish_sms_mode = 0x7f08022d;
    public static final int homework_publish_subject = 0x7f08021e;
    public static final int homework_publish_subject_arrow = 0x7f08021f;
    public static final int homework_publish_subject_label = 0x7f080220;
    public static final int homework_publish_subject_name = 0x7f080221;
    public static final int homework_publish_title = 0x7f080209;
    public static final int homework_search_class_arrow = 0x7f080237;
    public static final int homework_search_end_arrow = 0x7f08023f;
    public static final int homework_search_item_class = 0x7f080239;
    public static final int homework_search_item_class_hint = 0x7f080238;
    public static final int homework_search_item_end = 0x7f080241;
    public static final int homework_search_item_end_hint = 0x7f080240;
    public static final int homework_search_item_start = 0x7f08023d;
    public static final int homework_search_item_start_hint = 0x7f08023c;
    public static final int homework_search_item_subject = 0x7f080235;
    public static final int homework_search_item_subject_hint = 0x7f080234;
    public static final int homework_search_result_list = 0x7f080243;
    public static final int homework_search_result_list_empty_text = 0x7f080244;
    public static final int homework_search_result_title_bar = 0x7f080242;
    public static final int homework_search_start_arrow = 0x7f08023b;
    public static final int homework_search_subject_arrow = 0x7f080233;
    public static final int homework_search_title = 0x7f080231;
    public static final int homework_share_moment_thought_bubble = 0x7f080215;
    public static final int homework_title_bar = 0x7f0801fc;
    public static final int homework_user_icon = 0x7f080214;
    public static final int homework_voice_content = 0x7f080216;
    public static final int homework_voice_layout = 0x7f08022e;
    public static final int homework_voice_or_text_input = 0x7f08020d;
    public static final int homework_voice_src = 0x7f080217;
    public static final int homework_voice_time = 0x7f080218;
    public static final int horizon_lv = 0x7f0800ac;
    public static final int hsv_account = 0x7f0800f5;
    public static final int ibtn_edit_item = 0x7f080084;
    public static final int imageView = 0x7f08010b;
    public static final int image_clean = 0x7f080326;
    public static final int image_item = 0x7f080356;
    public static final int image_preview = 0x7f080100;
    public static final int image_voice_bg = 0x7f0802cf;
    public static final int image_voice_rotator = 0x7f0802d0;
    public static final int increment = 0x7f08028e;
    public static final int input_exp_detail = 0x7f080250;
    public static final int input_exp_doodle = 0x7f0800cc;
    public static final int introduce_desc = 0x7f08001a;
    public static final int introduce_ic = 0x7f080018;
    public static final int introduce_title = 0x7f080019;
    public static final int invert_rotate_button = 0x7f0800ad;
    public static final int item_arrow = 0x7f080261;
    public static final int item_check_button = 0x7f08032d;
    public static final int item_draft_btn_cancel = 0x7f0802ec;
    public static final int item_draft_desc = 0x7f0802ed;
    public static final int item_draft_icon = 0x7f0802eb;
    public static final int item_draft_progressbar = 0x7f0802ee;
    public static final int item_list = 0x7f080266;
    public static final int item_name = 0x7f08032c;
    public static final int item_seperator = 0x7f08018d;
    public static final int item_user_icn = 0x7f080262;
    public static final int item_user_name = 0x7f080263;
    public static final int iv_arrow = 0x7f0800f0;
    public static final int iv_chart_camera = 0x7f080117;
    public static final int iv_chart_emotion = 0x7f080114;
    public static final int iv_chart_photo = 0x7f080119;
    public static final int iv_chart_video = 0x7f08011b;
    public static final int iv_doodle_photo = 0x7f080058;
    public static final int iv_doodle_video = 0x7f08005a;
    public static final int iv_doodle_video_play = 0x7f08005b;
    public static final int iv_doodle_voices_icon = 0x7f08005d;
    public static final int iv_emotion_item = 0x7f080384;
    public static final int iv_exam_user_icon = 0x7f080091;
    public static final int iv_icon_above = 0x7f080004;
    public static final int iv_icon_bottom = 0x7f080031;
    public static final int iv_icon_center_bottom = 0x7f080048;
    public static final int iv_icon_center_left = 0x7f08004b;
    public static final int iv_icon_center_right = 0x7f08004e;
    public static final int iv_icon_left = 0x7f08006e;
    public static final int iv_icon_logo = 0x7f080045;
    public static final int iv_icon_right = 0x7f080176;
    public static final int iv_icon_top = 0x7f080043;
    public static final int iv_map_indicate = 0x7f0802e3;
    public static final int iv_menu_icon = 0x7f080271;
    public static final int iv_selected_user = 0x7f0800fc;
    public static final int iv_user = 0x7f080086;
    /**
     * iv_user_1, iv_user_2 and iv_user_3 are 0x0ed, 0x0ee and 0x0ef, three adjacent values. As
     * with the other numbered names, refer to each field directly instead of deriving one from
     * another by adding an offset.
     */
    public static final int iv_user_1 = 0x7f0800ed;
    public static final int iv_user_2 = 0x7f0800ee;
    public static final int iv_user_3 = 0x7f0800ef;
    public static final int iv_user_delete = 0x7f080087;
    public static final int iv_user_item = 0x7f080383;
    public static final int jjg_num = 0x7f080377;
    public static final int jmessage_detail_title = 0x7f080248;
    public static final int keyboard_overlay = 0x7f08007d;
    public static final int keyboard_temp = 0x7f08012b;
    public static final int left_title_bar = 0x7f080070;
    public static final int left_title_bg = 0x7f080071;
    public static final int left_title_text_left = 0x7f080072;
    public static final int left_title_text_right = 0x7f080073;
    public static final int letter_select_bar = 0x7f080079;
    public static final int library = 0x7f080042;
    public static final int line = 0x7f08000d;
    public static final int ll_account = 0x7f0800f6;
    public static final int ll_accounts = 0x7f08000f;
    public static final int ll_completion_container = 0x7f0801db;
    public static final int ll_doodle_voices_recoding_toast = 0x7f08038a;
    public static final int ll_edit_name = 0x7f080081;
    public static final int ll_homework_detail_attach = 0x7f0801ee;
    public static final int ll_homework_publish_edit = 0x7f080212;
    public static final int ll_homework_search_container_class = 0x7f080236;
    public static final int ll_homework_search_container_end = 0x7f08023e;
    public static final int ll_homework_search_container_start = 0x7f08023a;
    public static final int ll_homework_search_container_subject = 0x7f080232;
    public static final int ll_homework_user_icon = 0x7f0801e8;
    public static final int ll_marks = 0x7f08034d;
    public static final int ll_performance_edit = 0x7f0802d3;
    public static final int ll_publish_edit = 0x7f0802b8;
    public static final int ll_score_container = 0x7f0801d9;
    public static final int ll_scrollView = 0x7f080269;
    public static final int ll_selected = 0x7f0800f4;
    public static final int ll_tab_content = 0x7f08008a;
    public static final int ll_title = 0x7f0800f1;
    public static final int login_name = 0x7f080340;
    public static final int login_passwd = 0x7f080342;
    public static final int login_tv = 0x7f080017;
    public static final int lv_contact_list = 0x7f0800fa;
    public static final int lv_homework_appraise_list = 0x7f0801d7;
    public static final int lv_homework_detail = 0x7f0801e5;
    public static final int lv_notedetails = 0x7f080252;
    public static final int lv_waiting_user = 0x7f080397;
    public static final int magic_menu_item_text = 0x7f080267;
    public static final int map_imageview = 0x7f0802a6;
    public static final int mark_exam_create_key = 0x7f08030c;
    public static final int mark_exam_subject_key = 0x7f080309;
    public static final int mark_no_mark_toast = 0x7f080352;
    public static final int me_profile_label = 0x7f080106;
    public static final int mediaControllerLayout = 0x7f08037f;
    public static final int member_container = 0x7f080168;
    public static final int member_desc = 0x7f08018c;
    public static final int member_icon = 0x7f080189;
    public static final int member_list = 0x7f08018e;
    public static final int member_name = 0x7f08018b;
    public static final int member_view = 0x7f080188;
    public static final int menu_account_switch = 0x7f080034;
    public static final int menu_item_text = 0x7f0800da;
    public static final int menu_item_unread = 0x7f080272;
    public static final int message_comments = 0x7f080274;
    public static final int message_reply = 0x7f080129;
    public static final int message_reply_send_button = 0x7f0800ce;
    public static final int message_reply_text_input = 0x7f0800cf;
    public static final int message_reply_text_input_temp = 0x7f0800c8;
    public static final int modify_se_item = 0x7f080311;
    public static final int modify_se_qu_tip = 0x7f080316;
    public static final int moment = 0x7f080254;
    public static final int moment_bigdot = 0x7f080194;
    public static final int moment_people_photo = 0x7f080197;
    public static final int moment_smalldot = 0x7f080196;
    public static final int moment_timeline = 0x7f080193;
    public static final int month = 0x7f080122;
    public static final int monthly_points_list = 0x7f080283;
    public static final int monthly_points_title = 0x7f080282;
    public static final int msg_comments_photo = 0x7f0801a3;
    public static final int msg_comments_text = 0x7f0801a2;
    public static final int msg_content = 0x7f0801a0;
    public static final int msg_photo = 0x7f08019a;
    public static final int msg_text_content_root = 0x7f08019c;
    public static final int msg_video_view = 0x7f08019b;
    public static final int multiline_brief = 0x7f080285;
    public static final int multiline_editor = 0x7f080286;
    public static final int new_msg_iv = 0x7f08026f;
    public static final int new_pwd_root = 0x7f08031d;
    public static final int no_more_notes_flower = 0x7f080347;
    public static final int no_photo_description = 0x7f0802a1;
    public static final int no_record_toast = 0x7f08011e;
    public static final int note_edit = 0x7f0802bf;
    /**
     * note_emotion_seenit_0 to note_emotion_seenit_5 run from 0x153 to 0x158, and
     * note_emotion_seenit_emo_0 to _emo_5 run from 0x159 to 0x15e. So in this listing each emo
     * value is its partner plus six, for example 0x153 + 6 = 0x159. note_seen_it_row sits just
     * before both runs at 0x152. That spacing is only what is written here, not a rule, so pair
     * them through the names.
     */
    public static final int note_emotion_seenit_0 = 0x7f080153;
    public static final int note_emotion_seenit_1 = 0x7f080154;
    public static final int note_emotion_seenit_2 = 0x7f080155;
    public static final int note_emotion_seenit_3 = 0x7f080156;
    public static final int note_emotion_seenit_4 = 0x7f080157;
    public static final int note_emotion_seenit_5 = 0x7f080158;
    public static final int note_emotion_seenit_emo_0 = 0x7f080159;
    public static final int note_emotion_seenit_emo_1 = 0x7f08015a;
    public static final int note_emotion_seenit_emo_2 = 0x7f08015b;
    public static final int note_emotion_seenit_emo_3 = 0x7f08015c;
    public static final int note_emotion_seenit_emo_4 = 0x7f08015d;
    public static final int note_emotion_seenit_emo_5 = 0x7f08015e;
    public static final int note_seen_it_row = 0x7f080152;
    public static final int notedetails_carrot_wrapper = 0x7f080258;
    public static final int notedetails_image = 0x7f080256;
    public static final int notedetails_image_layout = 0x7f080255;
    public static final int notedetails_image_video = 0x7f080257;
    public static final int notedetails_layout_root = 0x7f080247;
    public static final int notedetails_moment_wrapper = 0x7f080253;
    public static final int option_menu = 0x7f080300;
    public static final int origin_pwd_root = 0x7f08031b;
    public static final int pack_up_and_open = 0x7f0801a1;
    public static final int page_flag = 0x7f080137;
    public static final int pager = 0x7f080011;
    public static final int pager_v = 0x7f08026b;
    public static final int parent = 0x7f080121;
    public static final int password_input_editor = 0x7f080293;
    public static final int password_input_tip = 0x7f080292;
    public static final int performance_actor_icon = 0x7f080296;
    public static final int performance_by_sms = 0x7f0802dd;
    public static final int performance_class = 0x7f0802d5;
    public static final int performance_class_arrow = 0x7f0802d6;
    public static final int performance_class_label = 0x7f0802d7;
    public static final int performance_class_name = 0x7f0802d8;
    public static final int performance_content = 0x7f080298;
    public static final int performance_delete = 0x7f08029d;
    public static final int performance_delete_label = 0x7f08029e;
    public static final int performance_list = 0x7f080294;
    public static final int performance_list_empty_text = 0x7f080295;
    public static final int performance_main_sector = 0x7f080297;
    public static final int performance_mention = 0x7f0802d9;
    public static final int performance_mention_arrow = 0x7f0802da;
    public static final int performance_mention_label = 0x7f0802db;
    public static final int performance_mention_name = 0x7f0802dc;
    public static final int performance_menu_container = 0x7f0802d4;
    public static final int performance_modify = 0x7f08029b;
    public static final int performance_modify_label = 0x7f08029c;
    public static final int performance_receiver = 0x7f080299;
    public static final int performance_sms_arrow = 0x7f0802de;
    public static final int performance_sms_label = 0x7f0802df;
    public static final int performance_sms_mode = 0x7f0802e0;
    public static final int performance_time = 0x7f08029a;
    public static final int performance_title = 0x7f0802d2;
    public static final int permalink_carrot = 0x7f080259;
    public static final int permalink_seen_it_row = 0x7f08025c;
    public static final int permalink_seenit_emotion_button = 0x7f08025e;
    public static final int permalink_seenit_icons = 0x7f08025d;
    public static final int photo_container = 0x7f080199;
    public static final int photo_list = 0x7f0802a2;
    public static final int photo_view = 0x7f0802a5;
    public static final int pic_view = 0x7f08002a;
    public static final int picture = 0x7f0802a3;
    public static final int picture_button = 0x7f0802b4;
    public static final int picview_container = 0x7f0802c0;
    public static final int place_footer = 0x7f0802e5;
    public static final int place_list = 0x7f0802e2;
    public static final int place_name = 0x7f0802e4;
    public static final int place_title = 0x7f0802a7;
    public static final int playButton = 0x7f08034b;
    public static final int play_button = 0x7f08002b;
    public static final int press_to_record = 0x7f0802b6;
    public static final int preview_pic = 0x7f08034a;
    public static final int preview_play_button = 0x7f0802c1;
    public static final int profile_city = 0x7f080379;
    public static final int profile_edit_title = 0x7f0802a8;
    public static final int profile_setting_item = 0x7f08032f;
    public static final int profile_sign = 0x7f08037a;
    public static final int progress_bar = 0x7f08007b;
    public static final int progress_clean = 0x7f0802fa;
    public static final int progress_draft_list = 0x7f0802e8;
    public static final int progress_indicator = 0x7f0802e9;
    public static final int progress_progress = 0x7f0802ea;
    public static final int progressbar = 0x7f080099;
    public static final int pub_msg_view = 0x7f0801b4;
    public static final int pub_msg_view_btn = 0x7f0801b5;
    public static final int publish_by_sms = 0x7f0802cb;
    public static final int publish_location_arrow = 0x7f0802c8;
    public static final int publish_location_label = 0x7f0802c9;
    public static final int publish_location_name = 0x7f0802ca;
    public static final int publish_mention = 0x7f0802c3;
    public static final int publish_mention_arrow = 0x7f0802c4;
    public static final int publish_mention_label = 0x7f0802c5;
    public static final int publish_mention_name = 0x7f0802c6;
    public static final int publish_menu_container = 0x7f0802c2;
    public static final int publish_place_title = 0x7f0802e1;
    public static final int publish_range_title = 0x7f08029f;
    public static final int publish_set_location_container = 0x7f0802c7;
    public static final int publish_sms_label = 0x7f0802cc;
    public static final int publish_sms_mode = 0x7f0802cd;
    public static final int publishing_indicator = 0x7f0801c0;
    public static final int publishing_warning = 0x7f0801c1;
    public static final int pull_list_no_more_notes_flower = 0x7f0802f0;
    public static final int push_item_alert = 0x7f08028d;
    public static final int push_item_arrow = 0x7f08028b;
    public static final int push_item_time = 0x7f08028c;
    public static final int push_list = 0x7f080289;
    public static final int push_list_empty_text = 0x7f08028a;
    public static final int push_notification = 0x7f080002;
    public static final int pwd_confirm_qa_bar = 0x7f08030e;
    public static final int pwd_input_et_new = 0x7f08031c;
    public static final int pwd_input_et_new_again = 0x7f08031e;
    public static final int range_list = 0x7f0802a0;
    public static final int reading_web_view = 0x7f0802f6;
    public static final int refresh_footer_content = 0x7f0802ef;
    public static final int refresh_footer_hint_textview = 0x7f0802f2;
    public static final int refresh_footer_progressbar = 0x7f0802f1;
    public static final int refresh_header_arrow = 0x7f0802f5;
    public static final int refresh_header_content = 0x7f080126;
    public static final int refresh_header_hint_textview = 0x7f0802f4;
    public static final int refresh_header_progressbar = 0x7f080127;
    public static final int refresh_header_text = 0x7f0802f3;
    public static final int refresh_more = 0x7f080097;
    public static final int relativeLayout1 = 0x7f08005c;
    public static final int reset_email = 0x7f0802f8;
    public static final int reset_password_dialog = 0x7f0802f7;
    public static final int reset_pwd_auto_login_label = 0x7f08031f;
    public static final int reset_pwd_get_account_label = 0x7f080322;
    public static final int reset_pwd_item = 0x7f080310;
    public static final int right_title_bar = 0x7f080178;
    public static final int right_title_bg = 0x7f080179;
    public static final int right_title_text_left = 0x7f08017a;
    public static final int right_title_text_right = 0x7f08017b;
    public static final int rl_chart_camera = 0x7f080116;
    public static final int rl_chart_emotion = 0x7f080113;
    public static final int rl_chart_photo = 0x7f080118;
    public static final int rl_chart_video = 0x7f08011a;
    public static final int rl_contact_search_button = 0x7f0802fc;
    public static final int rl_contact_search_content = 0x7f0802fe;
    public static final int rl_create = 0x7f08030b;
    public static final int rl_exam_details_edit = 0x7f080145;
    public static final int rl_homework_detail_content = 0x7f0801f2;
    public static final int rl_homework_detail_content_txt_container = 0x7f0801f4;
    public static final int rl_homework_detail_content_voice = 0x7f0801f5;
    public static final int rl_homework_user = 0x7f080213;
    public static final int rl_icon = 0x7f080085;
    public static final int rl_members = 0x7f080080;
    public static final int rl_multipul_icons = 0x7f0800fb;
    public static final int rl_search_bar = 0x7f080074;
    public static final int rl_search_control = 0x7f080307;
    public static final int rl_signin = 0x7f08033e;
    public static final int rl_subject = 0x7f080308;
    public static final int rl_userIcon = 0x7f080245;
    public static final int rl_view_history_points = 0x7f080360;
    public static final int rl_view_list_parent = 0x7f080361;
    public static final int role_identifier = 0x7f08026e;
    public static final int role_marker = 0x7f08018a;
    public static final int rotate_clock = 0x7f08010f;
    public static final int rotate_clock_click = 0x7f080111;
    public static final int rotate_reverse = 0x7f080110;
    public static final int rotate_reverse_click = 0x7f080112;
    public static final int roundProgressBar = 0x7f08035d;
    public static final int saveCrop = 0x7f08010e;
    public static final int save_photo = 0x7f080161;
    public static final int scrollView = 0x7f080268;
    /**
     * se_qu_1, se_qu_2 and se_qu_3 are adjacent at 0x317, 0x318 and 0x319. se_selection_container
     * (0x315) and modify_se_qu_tip (0x316) come right before them in value, though not in the
     * listing.
     */
    public static final int se_qu_1 = 0x7f080317;
    public static final int se_qu_2 = 0x7f080318;
    public static final int se_qu_3 = 0x7f080319;
    public static final int se_selection_container = 0x7f080315;
    public static final int seacher_bar = 0x7f0800f3;
    public static final int search_bar = 0x7f080075;
    public static final int search_bar_contact = 0x7f080076;
    public static final int search_bar_magnifier = 0x7f0802fb;
    public static final int search_box = 0x7f0802f9;
    public static final int search_exam_create = 0x7f08030d;
    public static final int search_exam_list = 0x7f080305;
    public static final int search_exam_subject = 0x7f08030a;
    public static final int search_exam_title = 0x7f080304;
    public static final int seenit_emotion = 0x7f08032b;
    public static final int seenit_more = 0x7f080281;
    public static final int seenit_row_photo = 0x7f080280;
    public static final int select_tv = 0x7f0800d3;
    public static final int send_message_container = 0x7f08037b;
    public static final int set_photo = 0x7f080160;
    public static final int setting_accessory = 0x7f080287;
    public static final int setting_chkbox_value = 0x7f080335;
    public static final int setting_drop_arrow = 0x7f08033b;
    public static final int setting_edit_value = 0x7f0800b3;
    public static final int setting_icon_key = 0x7f080339;
    public static final int setting_icon_preview = 0x7f08033a;
    public static final int setting_imageview = 0x7f080338;
    public static final int setting_key = 0x7f0800b2;
    public static final int setting_sector_bind_email = 0x7f080312;
    public static final int setting_text_value = 0x7f080288;
    public static final int setting_value = 0x7f08033c;
    public static final int setting_version_info = 0x7f080334;
    public static final int settings_chat_name = 0x7f080082;
    public static final int settings_click_icon = 0x7f0801cb;
    public static final int settings_edit_firstname = 0x7f0801c9;
    public static final int settings_edit_location = 0x7f0802ab;
    public static final int settings_edit_name = 0x7f0802a9;
    public static final int settings_edit_signature = 0x7f0802ac;
    public static final int settings_manage_qa_bar = 0x7f08032e;
    public static final int settings_text_email = 0x7f080314;
    public static final int settings_text_gender = 0x7f0801ca;
    public static final int settings_text_mobile = 0x7f080313;
    public static final int settings_text_number = 0x7f0802aa;
    public static final int settings_text_points = 0x7f0802ad;
    public static final int share = 0x7f080014;
    public static final int share_moment_thought_bubble = 0x7f0802bb;
    public static final int shared_main_text = 0x7f08025a;
    public static final int shared_sub_text = 0x7f08025b;
    public static final int show_more_comments = 0x7f080098;
    public static final int shutter_frame = 0x7f08003b;
    public static final int sigle_text = 0x7f080264;
    public static final int sign_jjg_title = 0x7f08033f;
    public static final int step_change_passwd = 0x7f0801c3;
    public static final int step_update_profile = 0x7f0801c4;
    public static final int student_exam_list = 0x7f080351;
    public static final int student_exam_title = 0x7f08034f;
    public static final int student_mark_title = 0x7f08034c;
    /**
     * surface is 0x7f080349 and surfaceview is 0x7f080035. The names differ only by a suffix but
     * the values are far apart, so a mix-up between them compiles without complaint and shows up
     * only when the wrong number is used.
     */
    public static final int surface = 0x7f080349;
    public static final int surfaceview = 0x7f080035;
    public static final int switch_container_camera = 0x7f080040;
    public static final int switch_container_video = 0x7f080041;
    public static final int tap_refresh_tip = 0x7f080348;
    public static final int text_buddle_divider = 0x7f080276;
    public static final int text_container = 0x7f08024c;
    public static final int text_password_format = 0x7f0801c5;
    public static final int text_reply = 0x7f0800cd;
    public static final int text_voice_layout = 0x7f08009d;
    public static final int text_voice_switch = 0x7f0800cb;
    public static final int timeline_track = 0x7f0801b0;
    public static final int timepicker_input = 0x7f08028f;
    public static final int timepicker_input_for_leap_month = 0x7f080290;
    public static final int title = 0x7f0802ae;
    public static final int title_bar = 0x7f0800fd;
    public static final int title_noti_close = 0x7f0800ea;
    public static final int title_noti_text = 0x7f0800eb;
    public static final int title_notification_bar = 0x7f0800e9;
    public static final int title_splitter_left = 0x7f0800e8;
    public static final int title_splitter_right = 0x7f0800e4;
    public static final int toastLetter = 0x7f08007a;
    public static final int today_points_list = 0x7f080362;
    public static final int today_points_title = 0x7f08035f;
    public static final int tv_above_home = 0x7f080005;
    public static final int tv_bottom_home = 0x7f080033;
    public static final int tv_bottom_menu = 0x7f08004a;
    public static final int tv_clear_marks = 0x7f08034e;
    public static final int tv_common = 0x7f0800db;
    public static final int tv_doodle_body = 0x7f080059;
    public static final int tv_doodle_username = 0x7f080057;
    public static final int tv_doodle_voices_length = 0x7f08005e;
    public static final int tv_exam_avarage = 0x7f080140;
    public static final int tv_exam_details_edit_mode = 0x7f080146;
    public static final int tv_exam_mark = 0x7f080143;
    public static final int tv_exam_name = 0x7f08008f;
    public static final int tv_exam_no_result = 0x7f08008e;
    public static final int tv_exam_rank = 0x7f080144;
    public static final int tv_exam_subject = 0x7f080090;
    public static final int tv_exam_username = 0x7f080142;
    public static final int tv_home_bottom_unread = 0x7f080049;
    public static final int tv_home_chat_unread = 0x7f08004d;
    public static final int tv_home_group_unread = 0x7f080050;
    public static final int tv_home_notify_unread = 0x7f080046;
    public static final int tv_left_chat = 0x7f08004c;
    public static final int tv_left_home = 0x7f08006f;
    public static final int tv_list_empty_text = 0x7f0800f9;
    public static final int tv_mask = 0x7f0800d8;
    public static final int tv_member_role = 0x7f080246;
    public static final int tv_menu = 0x7f0800b4;
    public static final int tv_menu_desc = 0x7f080273;
    public static final int tv_no_item = 0x7f080396;
    public static final int tv_points_day = 0x7f08011f;
    public static final int tv_points_month = 0x7f080284;
    public static final int tv_points_name = 0x7f080363;
    public static final int tv_points_point = 0x7f080364;
    public static final int tv_points_point_detail = 0x7f080120;
    public static final int tv_profile_spinner_area = 0x7f08033d;
    public static final int tv_profile_table1 = 0x7f080115;
    public static final int tv_right_group = 0x7f08004f;
    public static final int tv_right_home = 0x7f080177;
    public static final int tv_school_name = 0x7f080047;
    public static final int tv_search_exam_no_result = 0x7f080306;
    public static final int tv_student_exam_list_no_result = 0x7f080350;
    public static final int tv_top_notify = 0x7f080044;
    public static final int tv_user_name = 0x7f080088;
    public static final int tv_visitor_more = 0x7f08013e;
    public static final int txt_result = 0x7f08012e;
    public static final int umeng_common_notification = 0x7f080369;
    public static final int umeng_common_notification_controller = 0x7f080366;
    public static final int umeng_common_progress_bar = 0x7f08036b;
    public static final int umeng_common_progress_text = 0x7f080365;
    public static final int umeng_common_rich_notification_cancel = 0x7f080368;
    public static final int umeng_common_rich_notification_continue = 0x7f080367;
    public static final int umeng_common_title = 0x7f08036a;
    public static final int umeng_update_content = 0x7f08036e;
    public static final int umeng_update_id_cancel = 0x7f080370;
    public static final int umeng_update_id_close = 0x7f08036d;
    public static final int umeng_update_id_ignore = 0x7f080371;
    public static final int umeng_update_id_ok = 0x7f08036f;
    public static final int umeng_update_wifi_indicator = 0x7f08036c;
    public static final int unread_value = 0x7f080336;
    public static final int user = 0x7f0802b9;
    public static final int user_delete_text = 0x7f08037c;
    public static final int user_icon = 0x7f0802ba;
    public static final int user_memo = 0x7f080375;
    public static final int user_name = 0x7f080373;
    public static final int user_profile_display_memo = 0x7f080376;
    public static final int user_profile_display_name = 0x7f080374;
    public static final int user_profile_display_num = 0x7f080378;
    public static final int user_profile_title = 0x7f080372;
    public static final int videoView = 0x7f080029;
    public static final int video_choose_layout = 0x7f08002c;
    public static final int video_message = 0x7f08035e;
    public static final int video_seconds = 0x7f080039;
    public static final int video_state_image = 0x7f08003c;
    public static final int video_surface = 0x7f08037d;
    public static final int viewPager = 0x7f080136;
    public static final int view_temp = 0x7f080265;
    public static final int viewer = 0x7f0800fe;
    public static final int visitor_list = 0x7f080382;
    public static final int visitor_list_title = 0x7f080381;
    public static final int voice_content = 0x7f0802bc;
    public static final int voice_item = 0x7f08019d;
    public static final int voice_item_bg = 0x7f08019e;
    public static final int voice_item_bg_cmt = 0x7f08009f;
    public static final int voice_item_comment = 0x7f08009e;
    public static final int voice_item_seconds = 0x7f08019f;
    public static final int voice_item_seconds_cmt = 0x7f0800a0;
    public static final int voice_layout = 0x7f0802ce;
    public static final int voice_mix_ll = 0x7f08014b;
    public static final int voice_or_text_input = 0x7f0802b2;
    public static final int voice_reply = 0x7f0800d0;
    public static final int voice_src = 0x7f0802bd;
    public static final int voice_time = 0x7f0802be;
    public static final int waitting_title = 0x7f080395;
    /**
     * web_page is 0x7f080398, which is 2131231640 in decimal (2131230720 plus 920). It is the last
     * name in the listing and also carries the highest offset written in the class.
     */
    public static final int web_page = 0x7f080398;
    public static final int year = 0x7f080124;
}
