/*
 * Shows two sections of users in one list. Each section opens with a header row whose text is a
 * formatted string resource holding the section's size. buildItems turns two lists of user ids
 * into a flat list of StatisticsItem rows, looking each id up through UserDao. The caller hands
 * that result to setItems, which copies it into the adapter's own list. getView draws headers and
 * user rows from one layout by switching which child views are visible.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.ui.activity.JmessageStatisticsActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 消息统计
 */
public final class JmessageStatisticsAdapter extends BaseAdapter {

	public JmessageStatisticsAdapter(JmessageStatisticsActivity activity) {
		this.activity = activity;
	}

	private JmessageStatisticsActivity activity;
	
	/**
	 * Flat row list read by getCount, getItem and getView; it holds only StatisticsItem objects.
	 */
	private ArrayList items = new ArrayList();
	
	/**
	 * Does not touch the adapter's own list; the caller passes the result to setItems. A null or
	 * empty id list yields no header for its section. The header count is the number of ids, so
	 * ids with no stored user still count: five ids with one unknown give a header of 5 and four
	 * user rows.
	 */
	public ArrayList buildItems(List j, List nj) {
		ArrayList items = new ArrayList();
		
		User tempUser = null;
		StatisticsItem item = null;
		if(j != null && j.size() > 0){
			item = new StatisticsItem();
			item.isHeader = true;
			item.count = j.size();
			item.title = String.format(activity.getResources().getString(R.string.statistics_jmessage_enable_count), item.count);
			items.add(item);
			for(int i = 0; i < j.size(); i++){
				tempUser = UserDao.getUser((String)j.get(i));
				if(tempUser != null){
					item = new StatisticsItem();
					item.isHeader = false;
					item.user = tempUser;
					items.add(item);
				}
			}
		}
		
		if(nj != null && nj.size() > 0){
			item = new StatisticsItem();
			item.isHeader = true;
			item.count = nj.size();
			item.title = String.format(activity.getResources().getString(R.string.statistics_jmessage_noenable_count), item.count);
			items.add(item);
			for(int i = 0; i < nj.size(); i++){
				tempUser = UserDao.getUser((String)nj.get(i));
				if(tempUser != null){
					item = new StatisticsItem();
					item.isHeader = false;
					item.user = tempUser;
					items.add(item);
				}
			}
		}
		return items;
	}
	
	/**
	 * Copies the given rows in; views refresh only on a later notifyDataSetChanged call, unlike
	 * clear, which notifies at once.
	 */
	public void setItems(ArrayList items) {
		this.items.clear();
		if(items != null) {
			this.items.addAll(items);
		}
	}
	
	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		StatisticsItem item = (StatisticsItem) items.get(pos);
		// Header rows carry no user, so a lookup on a header position returns null.
		if(item.isHeader) {
			return null;
		}
		return item.user;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		StatisticsViewHolder holder = null;
		View view = convertView;
		// Both kinds of row share one layout, so a recycled view may come from either kind, and
		// each branch below sets all four visibilities.
		if(convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(JJGApp.appContext);
			view = inflater.inflate(R.layout.group_statistics_item, null);
			holder = new StatisticsViewHolder();
			holder.avatar = (ImageView) view.findViewById(R.id.statistics_member_icon);
			holder.status = (ImageView) view.findViewById(R.id.statistics_member_icon_state);
			holder.nameView = (TextView) view.findViewById(R.id.statistics_member_name);
			holder.titleView = (TextView) view.findViewById(R.id.statistics_title);
			view.setTag(holder);
		} else {
			holder = (StatisticsViewHolder) view.getTag();
		}
		StatisticsItem item = (StatisticsItem) items.get(pos);
		if(item.isHeader) {
			TextView title = holder.titleView;
			holder.avatar.setVisibility(View.GONE);
			holder.nameView.setVisibility(View.GONE);
			holder.status.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			title.setText(item.title);
		} else {
			holder.avatar.setVisibility(View.VISIBLE);
			holder.nameView.setVisibility(View.VISIBLE);
			holder.status.setVisibility(View.VISIBLE);
			holder.titleView.setVisibility(View.GONE);
			ImageLoader.displayUserIcon(holder.avatar, activity, item.user);
			EmojiSpanHelper.setEmojiText(holder.nameView, item.user.getName());
		}
		return view;
	}

}
