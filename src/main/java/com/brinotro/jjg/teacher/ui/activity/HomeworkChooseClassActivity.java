/*
 * Lets the user pick classes for a homework from lists passed as extras and returns the chosen
 * names and ids. The all-class id and name lists are parallel by index, as are the selected ones.
 * When homework.all_select_flag is set, an all-classes label is prepended at position 0, shifting
 * every class one place down in the list. toggleItem updates the selected lists on each tap and
 * hands the selected names to the adapter as its checked items; OK returns both selected lists
 * with RESULT_OK, while back returns RESULT_CANCELED.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.ContactSelectAdapter;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 布置作业，选择班级界面
 *
 */
public class HomeworkChooseClassActivity extends BaseActivity implements TitleAlignmentListener{
	
	/** 所有班级id列表 */
	ArrayList allClassIds;
	/** 所有班级名称列表 */
	ArrayList allClassNames;
	/** 已选班级id列表 */
	ArrayList selectedClassIds;
	/** 已选班级名称列表 */
	ArrayList selectedClassNames;
	
	/** 是否提供“全部”选项[默认false] */
	boolean allSelected = false;
	
	ContactSelectAdapter adapter;
	
	private ListView listView;
	
	private TitleActionBar titleBar;
	
	/** 切换列表项的选中状态，有“全部”选项时点击它清空选择 */
	static void toggleItem(HomeworkChooseClassActivity activity, int position) {
		if (activity.allSelected) {
			if (position == 0) {
				// Tapping the all-classes entry empties both selected lists.
				activity.selectedClassIds.clear();
				activity.selectedClassNames.clear();
			} else {
				// In this mode list position p maps to class index p - 1, so position 2 is
				// allClassNames[1].
				String name = (String) activity.allClassNames.get(position - 1);
				String id = (String) activity.allClassIds.get(position - 1);
				// Membership is tested by name, and the id is added or removed together with it so
				// the two selected lists stay paired.
				if (activity.selectedClassNames != null && activity.selectedClassNames.contains(name)) {
					activity.selectedClassNames.remove(name);
					activity.selectedClassIds.remove(id);
				} else {
					activity.selectedClassNames.add(name);
					activity.selectedClassIds.add(id);
				}
			}
		} else {
			String name = (String) activity.allClassNames.get(position);
			String id = (String) activity.allClassIds.get(position);
			if (activity.selectedClassNames != null && activity.selectedClassNames.contains(name)) {
				activity.selectedClassNames.remove(name);
				activity.selectedClassIds.remove(id);
			} else {
				activity.selectedClassNames.add(name);
				activity.selectedClassIds.add(id);
			}
		}
		// The adapter's checked state comes from the name list, so it is reset and redrawn after
		// every toggle.
		activity.adapter.setCheckedItems(activity.selectedClassNames);
		activity.adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_choose_class_list);

		// 参数 homework.all_class_id_list , 
		//homework.all_class_name_list
		//homework.selected_class_id_list , 
		//homework.selected_class_name_list
		//homework.all_select_flag
		Bundle b = getIntent().getExtras();
		if (b == null) {
			finish();
			return;
		}
		
		allClassIds = b.getStringArrayList("homework.all_class_id_list");
		allClassNames = b.getStringArrayList("homework.all_class_name_list");
		selectedClassIds = b.getStringArrayList("homework.selected_class_id_list");
		selectedClassNames = b.getStringArrayList("homework.selected_class_name_list");
		allSelected = b.getBoolean("homework.all_select_flag");
		
		// Without any class names there is nothing to choose, so the activity closes.
		if (allClassNames == null || allClassNames.size() == 0) {
			finish();
			return;
		}
		
		defaultTitle = getString(R.string.label_homework_choose_class);
		titleBar = (TitleActionBar) findViewById(R.id.homework_choose_class_list_top_bar);
		titleBar.setTitleBar(1, null, R.drawable.right_vlines, defaultTitle,
				getString(R.string.ok));
		titleBar.setOnActionListener(this);
		
		
		final List list = new ArrayList();
		if (allSelected) {
			list.add(getString(R.string.label_all_classes));
		}
		list.addAll(allClassNames);
		// The adapter gets the same list that toggleItem's positions refer to, including the
		// prepended label.
		adapter = new ContactSelectAdapter(list, allSelected);
		adapter.setCheckedItems(selectedClassNames);
		listView = (ListView) findViewById(R.id.homework_choose_class_list_lv);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ChooseClassItemClickListener(this));
	}

	@Override
	public final void onAlignmentChanged(TitleAlignment align) {
		switch (align) {
		//左边返回
		case LEFT:
			onBackPressed();
			break;
			//右边保存
		case RIGHT:
			Intent intent = new Intent();
			// The selected lists go back under the same keys they arrived with.
			intent.putStringArrayListExtra("homework.selected_class_name_list",
					selectedClassNames);
			intent.putStringArrayListExtra("homework.selected_class_id_list",
					selectedClassIds);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}		
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
	
}
