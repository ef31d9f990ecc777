/*
 * Lists group members for management, with role icons and per-member switch icons read from
 * activity.group. Two lists are kept: members, the full list, and filtered, which getCount,
 * getItem and getView use whenever filtering is set. filterMembers and setMembers fill filtered
 * and switch filtering on. appendMembers adds to members only while filtering is off. Lists longer
 * than two are reordered by arrangeByRole before being stored.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.ui.activity.MemberManageActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;

import java.util.ArrayList;
import java.util.List;

public final class MemberManageAdapter extends BaseAdapter {
	
	public List members = new ArrayList(); // 成员列表
	public List filtered = new ArrayList(); // 搜索结果
	/**
	 * No method of this adapter sets it back to false.
	 */
	public boolean filtering = false; //是否在过滤模式
	private MemberManageActivity activity;
	
	public MemberManageAdapter(MemberManageActivity activity) {
		this.activity = activity;
	}

	/**
	 * Ignored while filtering or for a null or empty list; does not notify the list view.
	 */
	public void appendMembers(List list) {
		if(!filtering && list != null && list.size() > 0) {
			//增加成员时，老人、管理员、创建者依次排在前面
			List members = list;
			if(list.size() >2 ){
				members = arrangeByRole(list);
			} 
			this.members.addAll(members);
		}
	}
	
	/**
	 * Replaces the search results with the given list and shows them; members stays as is.
	 */
	public void setMembers(List list) {
		this.filtered.clear();
		if(list != null && list.size() > 0) {
			List menbers = list;
			if(list.size() >2){
				menbers = arrangeByRole(list);
			}
			this.filtered.addAll(menbers);
		}
		this.filtering = true;
		notifyDataSetChanged();
	}
	
	/**
	 * 按第一个成员、管理员、创建者、其他成员的顺序组织users
	 * @param users
	 * @return List里的组成都是User
	 */
	private List arrangeByRole(List users){
		// Reorders the given list in place and returns it; the first user keeps index 0 even as
		// manager or owner. Example: [A, B owner, C manager, D] loses C and B, giving [A, D].
		// Managers go in at index 1, giving [A, C, D], and owners go in after them, giving [A, C,
		// B, D].
		List managers = new ArrayList(); // 管理员
		List creator = new ArrayList(); // 创建者
		for(int i = 0 ; i < users.size(); i++){
			//管理员成为第二个元素
			if(activity.group.isManager(((User)users.get(i)).num)){
				if(i != 0)
					managers.add(users.get(i));
			}
			//创建者排在管理员后面
			if(activity.group.isOwner(((User)users.get(i)).num)){
				if(i != 0)
					creator.add(users.get(i));
			}
		}
		if(users.containsAll(managers)){
			users.removeAll(managers);
		}
		if(users.containsAll(creator)){
			users.removeAll(creator);
		}
		
		// Insertion at index 1 would be out of range on an empty list; with one user left,
		// appending puts managers in the same place.
		if(users.size()>1){
			users.addAll(1,managers);
		}else{
			users.addAll(managers);
		}
		if(users.size()>(managers.size()+1)){
			users.addAll(managers.size()+1,creator);
		}else{
			users.addAll(creator);
		}
		
		return users;
	}

	/**
	 * Position is in the visible list; while filtering, the same user is also removed from members
	 * by equality. Does not notify the list view.
	 */
	public void removeMember(int position) {
		if(filtering) {
			Object obj = filtered.get(position);
			members.remove(obj);
			filtered.remove(position);
		} else {
			members.remove(position);
		}
	}
	
	// Android UI相关接口实现

	@Override
	public int getCount() {
		return filtering ? filtered.size() : members.size();
	}

	@Override
	public Object getItem(int pos) {
		return filtering ? filtered.get(pos) : members.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.member_manage_item, null);
			holder = new MemberViewHolder();
			holder.avatar = (ImageView) view
					.findViewById(R.id.member_manage_item_avatar);
			holder.nameView = (TextView) view
					.findViewById(R.id.member_manage_item_name);
			holder.newMsgIcon = (ImageView) view
			.findViewById(R.id.member_manage_item_new_msg_icon);
			holder.commentIcon = (ImageView) view
			.findViewById(R.id.member_manage_item_comment_icon);
			holder.roleIcon = (ImageView) view
					.findViewById(R.id.member_manage_item_role_icon);
			view.setTag(holder);
		} else {
			holder = (MemberViewHolder) view.getTag();
		}
		
		User user = (User) this.getItem(position);
		boolean showStatusicon = false;
		if(user != null) {
			EmojiSpanHelper.setEmojiText(holder.nameView, user.getDisplayName());
			ImageLoader.displayImageAsync(holder.avatar, activity, user.icon, user.gender);
			//设置管理员、创建者的角色图标
			if (activity.group.isManager(user.num)) {
				showStatusicon = false;
				holder.roleIcon.setVisibility(View.VISIBLE);
				holder.roleIcon.setImageResource(R.drawable.setting_icon_managers);
			} else if (activity.group.isOwner(user.num)) {
				showStatusicon = false;
				holder.roleIcon.setVisibility(View.VISIBLE);
				holder.roleIcon.setImageResource(R.drawable.setting_icon_establishers);
			} else {
				showStatusicon = true;
				holder.roleIcon.setVisibility(View.GONE);
			}
		}
		
		//是否显示开关图标（管理员和建群者不显示）
		if(showStatusicon){
			if (activity.group.isOkToNewMsg(user.num)) {
				holder.newMsgIcon.setImageResource(R.drawable.dialog_switch_open_green);
			} else {
				holder.newMsgIcon.setImageResource(R.drawable.dialog_switch_close_grey);
			}
			if (activity.group.isOkToComment(user.num)) {
				holder.commentIcon.setImageResource(R.drawable.dialog_switch_open);
			} else {
				holder.commentIcon.setImageResource(R.drawable.dialog_switch_close);
			}
			holder.commentIcon.setVisibility(View.VISIBLE);
			holder.newMsgIcon.setVisibility(View.VISIBLE);
		} else {
			holder.commentIcon.setVisibility(View.GONE);
			holder.newMsgIcon.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	/**
	 * 按名字或号码进行过滤
	 */
	public boolean filterMembers(String text) {
		// Matches users whose name contains text or whose num equals it exactly. Returns true and
		// shows the filtered list whenever members is non-empty, even with no match; with no
		// members it changes nothing and returns false.
		boolean start = false;
		if(members.size() > 0) {
			this.filtering = true;
			filtered.clear();
			for(int i = 0; i < members.size(); i++) {
				String name = ((User)members.get(i)).name;
				String num = ((User)members.get(i)).num;
				if(name.contains(text) || num.equals(text)) {
					filtered.add(members.get(i));
				}
			}
			if(filtering) {
				notifyDataSetChanged();
				start = true;
			}
		}
		return start;
	}
	
	/**
	 * Clears the search results only once filtering is already false; it never changes the flag
	 * itself.
	 */
	public void resetFilter() {
		if(!filtering) {
			filtered.clear();
		}
	}
}
