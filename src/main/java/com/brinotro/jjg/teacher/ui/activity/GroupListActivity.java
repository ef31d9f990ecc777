/*
 * Lists the groups in the local store and lets the user search and filter them. Normal mode first
 * shows the cached non-closed groups and then runs a background load whose callback refreshes the
 * list; search mode reruns the named search with the saved key on every resume. searchStatus and
 * searchKey survive recreation through the saved state, and a filter chosen on another screen
 * (request 50) sets filterType and filterValue for later searches. A shared static lock keeps
 * showSearchResult and refreshList from changing the adapter at the same time.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.GroupSearchAdapter;
import com.brinotro.jjg.teacher.ui.widget.CommonProgressBarView;
import com.brinotro.jjg.teacher.ui.widget.SearchBar;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组列表和搜索界面
 */
public class GroupListActivity extends BaseActivity {
	static final int STATUS_SEARCH = 1;
	static final int STATUS_LOADING = 2;
	/**
	 * Shared by every instance, so adapter updates from different screens are serialized too.
	 */
	static Object lock = new Object();
	GroupSearchAdapter adapter;
	TextView emptyView;
	ListView listView;
	int searchStatus;// 当前状态，正常/搜索
	SearchBar searchBar;// 搜索栏
	CommonProgressBarView progressBar;// 进度条
	String searchKey;// 搜索关键字
	List allGroups = null;
	List ownedGroups = null;
	List searchGroups = null;
	int filterType = 0;// 过滤方式(类型)
	String filterValue = null;// 过滤值
	String currentNum = AccountDao.getCurrentNum();

	/**
	 * Updates status on every group whose number matches, since continue keeps the loop going:
	 * action 1 sets 30, actions 2, 4 and 6 set 0, action 5 sets 20, and any other action leaves it
	 * as it is; a null number does nothing.
	 */
	static void updateGroupStatus(List list, int action, String num) {
		if (num != null) {
			for (Jgroup jgroup : (List<Jgroup>) list) {
				if (jgroup.num.equals(num)) {
					switch (action) {
						case 1:
							jgroup.status = 30;
							continue;
						case 2:
						case 4:
						case 6:
							jgroup.status = 0;
							continue;
						case 5:
							jgroup.status = 20;
							continue;
						default:
							continue;
					}
				}
			}
		}
	}

	/**
	 * 显示搜索结果
	 */
	void showSearchResult(String key) {
		synchronized (lock) {
			// Filters the search results by key together with the current filter type and value;
			// an empty result hides the list and shows the empty text.
			adapter.filter(key, searchGroups, filterType, filterValue);
			adapter.notifyDataSetChanged();
			if (adapter.getCount() <= 0) {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_list);
		defaultTitle = getString(R.string.student_title_function_group_list);
		TitleActionBar tab = (TitleActionBar) findViewById(R.id.title_bar);
		tab.setTitleBar(1, title, titlePicId, defaultTitle, getString(R.string.group_filter));
		tab.setOnActionListener(new GroupListTopBarListener(this));
		progressBar = (CommonProgressBarView) findViewById(R.id.status_bar);
		progressBar.setVisibility(View.GONE);
		searchBar = (SearchBar) findViewById(R.id.search_bar);
		searchBar.setSearchHint();
		searchBar.setOnSearchListener(new GroupListCallback(this));

		emptyView = (TextView) findViewById(R.id.empty_text);
		listView = (ListView) findViewById(R.id.list_view);
		adapter = new GroupSearchAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GroupListItemClickListener(this));
		listView.setOnTouchListener(new GroupListTouchListener(this));

		// Starts in loading mode, so the first onResume takes the normal load path unless restored
		// state says search.
		searchStatus = STATUS_LOADING;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (searchStatus == STATUS_SEARCH) {
			final String key = searchKey;
			progressBar.show();
			// Reruns the previous search with the saved key, showing the progress bar while it
			// runs.
			TaskRunner.run(new GroupListNamedLoadTask(this, key), new GroupListNamedCallback(this, key));
		} else {
			loadGroups();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops any running search when leaving, and hides the progress bar.
		if (searchBar.isSearching()) searchBar.cancelSearch();
		progressBar.hide();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("com.brinotro.jjg.group_list.status", searchStatus);
		outState.putString("com.brinotro.jjg.group_list.search_key", searchKey);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		searchStatus = savedInstanceState.getInt("com.brinotro.jjg.group_list.status");
		searchKey = savedInstanceState.getString("com.brinotro.jjg.group_list.search_key");
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only an OK result for request 50 sets the filter; the values are applied the next time
		// the list is filtered.
		if (resultCode == Activity.RESULT_OK && requestCode == 50) {
			filterType = data.getIntExtra("com.brinotro.jjg.teacher.Type", 0);
			filterValue = data.getStringExtra("com.brinotro.jjg.teacher.String");
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 加载一般的群列表
	 */
	final void loadGroups() {
		// Shows the locally stored groups at once, then shows the progress bar while the
		// background load runs.
		allGroups = JgroupDao.listNonClosedJgroups();
		refreshList();
		progressBar.show();
		TaskRunner.run(new GroupListLoadTask(this), new GroupListRefreshCallback(this));
	}

	/**
	 * 显示当前列表
	 */
	final void refreshList() {
		// While a search is active the list is left alone so search results are not overwritten;
		// only the progress bar is hidden.
		if (searchBar.isSearching() || searchStatus == STATUS_SEARCH) {
			progressBar.hide();
		} else {
			synchronized (lock) {
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// The adapter gets its own copies, so later changes to allGroups or ownedGroups do
				// not reach the shown list; ownedGroups may still be null and then becomes an
				// empty list.
				final List allList0 = new ArrayList(allGroups);
				final List ownedList0 = ownedGroups == null ? new ArrayList() : new ArrayList(ownedGroups);
				adapter.setData(allList0, ownedList0);
				adapter.notifyDataSetChanged();
			}
			progressBar.hide();
		}
	}
}
