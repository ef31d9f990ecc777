/*
 * Caches one chat_item row's child views in the row's tag, so ChatListAdapter.getView can rebind a
 * recycled row without new lookups.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class ChatViewHolder2 {
    // 未读消息数
    public TextView badgeText;
    // 群聊名称
    public TextView nameText;
    // 群聊最新一条聊天记录
    public TextView lastMessageText;
    // 群聊最新聊天时间
    public TextView timeText;
    // 联系人名称
    public TextView contactNameText;

    // 群聊中的多张头像
    public ImageView[] avatarIcons = new ImageView[4];
    // 非群聊的单张头像
    public ImageView singleIcon;
    // 带有多张头像的div层
    public ViewGroup container;
    
    /**
     * Check mark, shown only on single-avatar rows.
     */
    public ImageView checkIcon;
    
    /**置顶图标**/
    ImageView topIcon;
}
