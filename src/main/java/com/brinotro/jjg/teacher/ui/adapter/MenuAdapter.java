/*
 * Supplies a fixed menu list for one of two menus, chosen by the constructor's type argument. Each
 * row shows an icon, a title and either a dot or an unread count. notifyDataSetChanged rereads the
 * current profile to set hasSubjects before redrawing. getView uses that flag to pick between an
 * item's two icon resources.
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
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.ui.MenuItem;
import com.brinotro.jjg.teacher.ui.MenuType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主界面和教务界面的菜单列表适配器
 */
public final class MenuAdapter extends BaseAdapter {

	// 状态状态变更需要更新菜单
	public boolean hasSubjects;
	
	/**
	 * Fixed-size list from Arrays.asList; adding or removing items throws
	 * UnsupportedOperationException.
	 */
	private List items = new ArrayList();
	private int menuType;
	
	public Object getItem(int position) {
		return getMenuItem(position);
	}
	
	public MenuAdapter (int menuType) {
		this.menuType = menuType;
		
		MenuItem menuItems[];
		// 1: 主菜单, 2: 教务菜单
		if (menuType == 1) {
			menuItems = new MenuItem[] {
					new MenuItem(MenuType.MENU_ACTIVITIES, R.drawable.menu_activity, R.string.menu_activity),
					new MenuItem(MenuType.MENU_READING, R.drawable.menu_reading, R.string.menu_reading),
					new MenuItem(MenuType.MENU_OUTBOX, R.drawable.menu_simple_outbox, R.string.menu_outbox),
					new MenuItem(MenuType.MENU_SETTING, R.drawable.menu_setting, R.string.menu_setting),
					new MenuItem(MenuType.MENU_JJGTEAM, R.drawable.menu_simple_karisma, R.string.menu_jjgteam),
					new MenuItem(MenuType.MENU_QUIT, R.drawable.menu_quit, R.string.menu_quit)
			};
			
		} else if (menuType == 2) {
			menuItems = new MenuItem[] {
					new MenuItem(MenuType.SCH_HOMEWORK, R.drawable.sch_menu_homework, R.drawable.sch_menu_homework_grey, R.string.sch_menu_homework),
					new MenuItem(MenuType.SCH_SCORE, R.drawable.sch_menu_score, R.drawable.sch_menu_score_grey, R.string.sch_menu_score),
					new MenuItem(MenuType.SCH_PERFORMANCE, R.drawable.sch_menu_performance, R.drawable.sch_menu_performance_grey, R.string.sch_menu_performance),
					new MenuItem(MenuType.SCH_TIMETABLE, R.drawable.sch_menu_timetable, R.drawable.sch_menu_timetable_grey, R.string.sch_menu_timetable),
					new MenuItem(MenuType.SCH_BULLETIN, R.drawable.sch_menu_bulletin, R.string.sch_menu_bulletin)
			};
		} else {
			throw new IllegalArgumentException("Wrong menu type: " + menuType);
		}
		
		items = Arrays.asList(menuItems);
	}
	
	/**
	 * hasSubjects starts false and is only updated here, so until the first call, rows with a
	 * second icon show it. The flag is true only for a non-null profile with a non-empty subjects
	 * list.
	 */
	@Override
	public void notifyDataSetChanged() {
		Profile profile = ProfileDao.getCurrentProfile();
		//有选科状态为true,用于menu图标的显示
		hasSubjects = profile != null && profile.subjects != null && profile.subjects.size() > 0;
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	public MenuItem getMenuItem (int position) {
		return (MenuItem) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageTextViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(JJGApp.appContext).inflate(
					R.layout.image_text_item, parent, false);
			holder = new ImageTextViewHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.image_text_item_image);
			holder.title = (TextView) view.findViewById(R.id.image_text_item_label);
			holder.subtitle = (TextView) view.findViewById(R.id.image_text_subitem_label);
			view.setTag(holder);
		} else {
			holder = (ImageTextViewHolder) view.getTag();
		}
		
		MenuItem item = (MenuItem) this.items.get(position);
		if (item != null) {
			// 正常显示，没有选科状态下，教务菜单显示灰色图标
			int badgeId = !hasSubjects && item.badgeStyle > 0 ? item.badgeStyle : item.count;
			holder.icon.setImageResource(badgeId);
			holder.title.setText(item.flags);
			// 设置点
			if (item.type == MenuType.MENU_SETTING) {
				Profile profile = ProfileDao.getCurrentProfile();
				if (profile != null && profile.questionsEnabled != 1) {
					holder.subtitle.setText(null);
					holder.subtitle.setMinWidth(0);
					holder.subtitle.setBackgroundResource(R.drawable.img_point);
					holder.subtitle.setVisibility(View.VISIBLE);
				} else {
					holder.subtitle.setVisibility(View.GONE);
				}
			} else {
				// Other rows show the unread count as text, capped: 7 shows 7, 150 shows 99+, and
				// zero or less hides it.
				int subCnt = item.getUnreadCount();
				if (subCnt <= 0) {
					holder.subtitle.setVisibility(View.GONE);
				} else {
					holder.subtitle.setVisibility(View.VISIBLE);
					holder.subtitle.setText((subCnt <= 99)?String.valueOf(subCnt):"99+");
				}
			}
		}
		return view;
	}
	
}
