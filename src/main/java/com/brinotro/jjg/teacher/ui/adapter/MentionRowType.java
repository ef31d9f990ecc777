/*
 * The three row layouts of MentionAdapter; the ordinal is the view type id.
 */
package com.brinotro.jjg.teacher.ui.adapter;

enum MentionRowType {
	MENTION_ROW_GROUP, MENTION_ROW_USER, MENTION_ROW_COMMON
}
