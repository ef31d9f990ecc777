/*
 * Enumerates three selection states: first, second and search.
 */
package com.brinotro.jjg.teacher.ui.activity;

enum SelectState
{
	STATE_FIRST, STATE_SECOND, STATE_SEARCH;
}
