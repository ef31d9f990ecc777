/*
 * Four role constants with no behaviour attached in this enum.
 */
package com.brinotro.jjg.teacher.ui.activity;

enum MemberRole {
	ROLE_OWNER, ROLE_ADMIN, ROLE_WAIT, ROLE_COMMON;
}
