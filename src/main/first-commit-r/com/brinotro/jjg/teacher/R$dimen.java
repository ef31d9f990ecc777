/*
 * Android resource IDs for dimension resources, one `static final int` per size or margin, which
 * app code passes to dimension lookups.
 */
package com.brinotro.jjg.teacher;

public final class R$dimen {
    /**
     * The alphabetical listing hides two numbering runs. activate_margin_top,
     * chart_lable_text_size, chart_title_text_size, direct_login_margin_top,
     * doodle_recorder_btn_height, introduce_cell_padding and signin_MarginTop take 2131165193 to
     * 2131165199. The rest take the lower 2131165184 to 2131165192, so code must never derive one
     * dimension's ID from a neighbour's.
     */
    public static final int activate_margin_top = 2131165193;
    public static final int chart_lable_text_size = 2131165194;
    public static final int chart_title_text_size = 2131165195;
    /**
     * chat_session_item_height_in_dp holds the lowest value of the file, 2131165184, although it
     * sits fourth in the listing.
     */
    public static final int chat_session_item_height_in_dp = 2131165184;
    public static final int direct_login_margin_top = 2131165196;
    public static final int divider_on_beige_height = 2131165185;
    public static final int doodle_recorder_btn_height = 2131165197;
    public static final int introduce_cell_padding = 2131165198;
    public static final int letter_index_font_size = 2131165186;
    public static final int menu_cell_divider_height = 2131165187;
    public static final int select_dropdown = 2131165188;
    public static final int signin_MarginTop = 2131165199;
    public static final int timeline_main_text_size = 2131165189;
    public static final int timeline_track_left_margin = 2131165190;
    public static final int title_button_margin = 2131165191;
    public static final int value_margin_right = 2131165192;
}
