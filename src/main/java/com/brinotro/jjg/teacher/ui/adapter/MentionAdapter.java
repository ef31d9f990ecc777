/*
 * Backs the mention picker of PublishMentionActivity with two lists, and the filtering flag
 * chooses which one getCount, getItem and getView read. The full list gets a header, three group
 * rows and a second header from addGroupRows, then user rows from addUsers; both calls do nothing
 * once filtering is on. filterByKeyword and setFilteredUsers fill the filtered list and switch
 * filtering on. Check boxes are drawn from the activity's mentions collection, keyed by group
 * number or user num.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.ui.activity.PublishMentionActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MentionAdapter extends BaseAdapter {
	
	private PublishMentionActivity activity;

	public MentionAdapter(PublishMentionActivity activity) {
		this.activity = activity;
	}
	
	public List items = new ArrayList();
	public List filteredItems = new ArrayList();
	
	public boolean filtering = false;
	
	/**
	 * Adds rows only for groups whose type is 4, 30 or 1. Type 4 takes the school_* names, 30 the
	 * class_* names, and any other accepted type the all_* names.
	 */
	public final void addGroupRows(String groupNum) {
		if (filtering) {
			return;
		}
		
		Jgroup jgroup = JgroupDao.findJgroup(groupNum);
		if (jgroup.type != 4
				&& jgroup.type != 30
				&& jgroup.type != 1) {
			return;
		}
		
		// 加几项普通分组，包括家长、老师、全校
		MentionItem commonItem = new MentionItem();
		commonItem.text = activity.getResources().getString(R.string.select_group);
		// Type 3 is a header row, drawn with common_list_header and only a label.
		commonItem.type = 3;
		items.add(commonItem);
		
		// Group numbers are the strings "1", "2" and "3". getView checks these strings against
		// activity.mentions, so they must match what the activity stores.
		for (int i = 1; i <= 3; ++i) {
			MentionItem item = new MentionItem();
			item.type = 1;
			item.groupNum = Integer.toString(i);
			
			if (i == 1) {
				item.iconRes = R.drawable.icon_teacher;
				
				if (jgroup.type == 4) {
					item.groupName = activity.getResources().getString(R.string.school_teachers);
				} else if (jgroup.type == 30) {
					item.groupName = activity.getResources().getString(R.string.class_teachers);
				}
				else {
					item.groupName = activity.getResources().getString(R.string.all_teachers);
				}
			}
			else if (i == 2) {
				item.iconRes = R.drawable.icon_parent;
				
				if (jgroup.type == 4) {
					item.groupName = activity.getResources().getString(R.string.school_parents);
				} else if (jgroup.type == 30) {
					item.groupName = activity.getResources().getString(R.string.class_parents);
				}
				else {
					item.groupName = activity.getResources().getString(R.string.all_parents);
				}
			}
			else {
				item.iconRes = R.drawable.icon_student;
				
				if (jgroup.type == 4) {
					item.groupName = activity.getResources().getString(R.string.school_students);
				} else if (jgroup.type == 30) {
					item.groupName = activity.getResources().getString(R.string.class_students);
				}
				else {
					item.groupName = activity.getResources().getString(R.string.all_students);
				}
			}
			
			items.add(item);
		}
		
		commonItem = new MentionItem();
		commonItem.text = activity.getResources().getString(R.string.common_group);
		commonItem.type = 3;
		items.add(commonItem);
	}

	public final void addUsers(List users) {
		// Ignored while filtering, so users added then would not show even after the filter is
		// cleared.
		if (filtering) {
			return;
		}
		
		if (users != null && users.size() > 0) {
			for (Iterator it = users.iterator(); it.hasNext();) {
				User user = (User) it.next();
				
				MentionItem item = new MentionItem();
				item.type = 2;
				item.user = user;
				
				items.add(item);
			}
		}
	}
	
	/**
	 * Replaces the filtered rows with the given users and always enters filtering mode, even for a
	 * null or empty list, which then shows no rows.
	 */
	public final void setFilteredUsers(List users) {
		filteredItems.clear();
		
		if (users != null && users.size() > 0) {
			for (Iterator it = users.iterator(); it.hasNext();) {
				User user = (User) it.next();
				
				MentionItem item = new MentionItem();
				item.type = 2;
				item.user = user;
				
				filteredItems.add(item);
			}
		}
		
		// 匹配某个关键字后，使用过滤列表
		filtering = true;
		
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return filtering ? filteredItems.size() : items.size();
	}

	@Override
	public final Object getItem(int position) {
		Object item = null;
		
		if (filtering) {
			// An empty active list yields null; otherwise an out-of-range position throws from
			// List.get.
			if (filteredItems.size() > 0) {
				item = filteredItems.get(position);
			}
		} else {
			if (items.size() > 0) {
				item = items.get(position);
			}
		}
		
		return item;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final int getViewTypeCount() {
		// Three layouts map to the three enum values. getItemViewType returns 0, the GROUP
		// ordinal, for any item type other than 1, 2 or 3.
		return MentionRowType.values().length;
	}
	
	/**
	 * Recycling depends on this mapping: a header view is only reused for header rows, so avatar
	 * and checkBox are never null when a group or user row is bound.
	 */
	@Override
	public final int getItemViewType(int position) {
		int viewType = 0;
		if (items != null) {
			MentionItem item = (MentionItem)getItem(position);
			if (item != null) {
				if (item.type == 1) {
					viewType = MentionRowType.MENTION_ROW_GROUP.ordinal();
				} else if (item.type == 2) {
					viewType = MentionRowType.MENTION_ROW_USER.ordinal();
				} else if (item.type == 3) {
					viewType = MentionRowType.MENTION_ROW_COMMON.ordinal();
				}
			}
		}
		
		return viewType;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {		
		MentionItem item = (MentionItem) getItem(position);
		if (item != null) {
			View v;
			MentionViewHolder holder;
			if (convertView == null) {
				// Header rows fill only label, while group and user rows also fill avatar and
				// checkBox.
				holder = new MentionViewHolder(this);
				
				if (item.type == 3) {
					v = LayoutInflater.from(activity).inflate(R.layout.common_list_header, null);
					TextView label = (TextView) v.findViewById(R.id.header_label);
					holder.label = label;
				}
				else {
					v = LayoutInflater.from(activity).inflate(R.layout.list_item_multi_choice, null);
					holder.avatar = (ImageView) v.findViewById(R.id.avatar);
					holder.checkBox = (CheckBox) v.findViewById(R.id.check_box);
					holder.label = (TextView) v.findViewById(R.id.label);
				}
				v.setTag(holder);
				convertView = v;
			}
			else {
				v = convertView;
				holder = (MentionViewHolder) v.getTag();
			}
			
			if (item.type == 3) {
				holder.label.setText(item.text);
			}
			else if (item.type == 1) {
				holder.label.setText(item.groupName);
				
				holder.avatar.setVisibility(View.VISIBLE);
				ImageLoader.showPlaceholder(holder.avatar, item.iconRes);
				
				// Checked state is rebuilt on every bind, because a recycled view keeps the
				// previous row's check.
				if(activity.mentions.contains(item.groupNum))
					holder.checkBox.setChecked(true);
				else
					holder.checkBox.setChecked(false);
			}
			else {
				EmojiSpanHelper.setEmojiText(holder.label,
						item.user.getDisplayName());
				ImageLoader.displayUserIcon(holder.avatar, activity, item.user);
				
				if(activity.mentions.contains(item.user.num))
					holder.checkBox.setChecked(true);
				else
					holder.checkBox.setChecked(false);
			}
		}
		
		// Returns convertView, which stays null when the item is null and no view was passed in.
		return convertView;
	}
	
	/**
	 * Matches only user rows, either by name substring or by exact num: key "105" matches num
	 * "105" but not "1050". An empty key matches every user through String.contains. Returns true
	 * whenever the full list has rows, even if nothing matched, and returns false without entering
	 * filtering mode when the full list is empty.
	 */
	public final boolean filterByKeyword(String key) {
		boolean matched = false;
		
		if (items.size() > 0) {
			filtering = true;
			filteredItems.clear();
			
			for (int i = 0; i < items.size(); ++i) {
				MentionItem item = (MentionItem) items.get(i);
				
				// 只是匹配用户
				if (item.type == 2) {
					String name = item.user.name;
					String num = item.user.num;
					
					// 匹配姓名或者学号
					if (name.contains(key) || num.equals(key)) {
						filteredItems.add(item);	
					}
				}
			}

			if (filtering) {
				notifyDataSetChanged();
				
				matched = true;
			}
		}
		
		return matched;
	}
	
	/**
	 * Empties filteredItems only when filtering is false, because getCount and getItem read that
	 * list while filtering is on.
	 */
	public final void clearFilteredItems() {
		if (!filtering) {
			filteredItems.clear();
		}
	}
}
