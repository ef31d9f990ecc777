/*
 * Caches the avatar, name, role icon and two switch icons of a member row.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MemberViewHolder {
	ImageView avatar;
	TextView nameView;
	ImageView roleIcon;
	ImageView newMsgIcon;
	ImageView commentIcon;

}
