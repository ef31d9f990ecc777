/*
 * Two activity kinds: one for selecting and one for inviting.
 */
package com.brinotro.jjg.teacher.ui.adapter;

enum ActivityType {
    ACTIVITY_TYPE_SELECT,
    ACTIVITY_TYPE_INVITE
}
