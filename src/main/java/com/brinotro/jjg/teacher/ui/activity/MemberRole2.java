/*
 * Four member role constants, declared in the order owner, admin, wait, common.
 */
package com.brinotro.jjg.teacher.ui.activity;

enum MemberRole2 {
    ROLE_OWNER, ROLE_ADMIN, ROLE_WAIT, ROLE_COMMON;
}
