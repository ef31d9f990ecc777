package com.brinotro.jjg.teacher.ui.adapter;

import com.brinotro.jjg.teacher.util.ContactActionHandler;

/**
 * 聊天列表项
 */
public final class ChatItem {

    /** 项类型 **/
    public int type;
    
    /** id **/
    public String id;
    
    /**状态**/
    public int status;
    
    /**多个成员头像**/
    String[] icons;
    
    /**姓名**/
    String name;

    /**群聊消息**/
    String message;
    
    /**群聊时间**/
    String time;
    
    /**未读消息数**/
    int unread;
    
    /**是否显示勾选图标**/
    boolean checked;
    
    /**用于搜索的文本**/
    String searchText;
    
    /**拼音排序帮助类**/
    ContactActionHandler sortKey;
}
