/*
 * Chat row layouts; ChatAdapter uses each constant's ordinal as its view type number.
 */
package com.brinotro.jjg.teacher.ui.adapter;

enum ChatRowType
{
    CHAT_SELF_TEXT_ROW,
    CHAT_SELF_VOICE_ROW,
    CHAT_SELF_IMAGE_ROW,
    CHAT_SELF_VIDEO_ROW,
    CHAT_OTHER_TEXT_ROW,
    CHAT_OTHER_VOICE_ROW,
    CHAT_OTHER_IMAGE_ROW,
    CHAT_OTHER_VIDEO_ROW,
    CHAT_SYSTEM_ROW;

}
