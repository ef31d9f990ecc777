/*
 * Three list stages; the contact load task moves the list to STATE_SECOND.
 */
package com.brinotro.jjg.teacher.ui.activity;

enum InviteListState {
	STATE_FIRST, STATE_SECOND, STATE_SEARCH;
}
