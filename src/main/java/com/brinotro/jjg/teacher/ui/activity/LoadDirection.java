/*
 * GroupMembersResultHandler moves one page forward on BACK, one page back on BEFORE, and updates
 * the refresh state on MAIN.
 */
package com.brinotro.jjg.teacher.ui.activity;

/** 自定义标记 加载数据的行为  */
enum LoadDirection
{
    MAIN,
    
    BEFORE,
    
    BACK
}
