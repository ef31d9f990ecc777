/*
 * Defines string constants, each formed by appending a fixed dotted suffix to
 * AppInfo.getPackageName(), so every value carries the app's package name as its namespace; for
 * example ADDED_DRAFT_MSG is the package name followed by ".added_draft_msg".
 */
package com.brinotro.jjg.teacher.util;

public final class BroadcastActions {
	
    /**
     * All constants are computed once during class initialization, so AppInfo.getPackageName()
     * must return its final value before any of them is first read, and changing a suffix changes
     * the exact string that code sending or matching it compares.
     */
    public static final String ADDED_DRAFT_MSG = AppInfo.getPackageName() + ".added_draft_msg";
    public static final String REPLACED_DRAFT_MSG = AppInfo.getPackageName() + ".replaced_draft_msg";
    public static final String REPLACED_DRAFT_GROUP_NUM = AppInfo.getPackageName() + ".replaced_draft_group_num";
    public static final String REPLACED_DRAFT_COMBIN_ID = AppInfo.getPackageName() + ".replaced_draft_combin_id";
    public static final String REPLACED_DRAFT_OLD_COMBIN_ID = AppInfo.getPackageName() + ".replaced_draft_old_combin_id";
    public static final String DELETED_DRAFT_MSG = AppInfo.getPackageName() + ".deleted_draft_msg";
    public static final String DELETED_MSG_COMBIN_ID = AppInfo.getPackageName() + ".deleted_msg_combin_id";
    public static final String UPDATED_DRAFT_MSG = AppInfo.getPackageName() + ".updated_draft_msg";
    public static final String UPDATED_MSG_COMBIN_ID = AppInfo.getPackageName() + ".updated_msg_combin_id";
    public static final String DELETED_HOMEWORK = AppInfo.getPackageName() + ".deleted_homework";
    public static final String DELETED_HOMEWORK_ID = AppInfo.getPackageName() + ".deleted_homework_id";
    public static final String DOWNLOADED_HOMEWORK_ATTACH = AppInfo.getPackageName() + ".downloaded_homework_attach";

}
