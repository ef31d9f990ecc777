/*
 * Lists monthly point records in a pull-to-refresh list whose data is fetched by a background load
 * task. The task receives this activity, whether to clear the current list, and supplies its own
 * result callback. The pager and item-click listeners are built with this activity so they can
 * reach its fields.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.MonthListAdapter;
import android.widget.TextView;
import com.brinotro.jjg.teacher.ui.widget.PullToRefreshListView;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

import java.util.ArrayList;
import java.util.List;

public class MonthlyPointActivity
		extends BaseActivity implements TitleAlignmentListener {

	private TitleActionBar	titleBar;
	PullToRefreshListView	listView;
	MonthListAdapter			adapter;
	TextView				emptyView;

	List					points	= new ArrayList();
	boolean					loading;

	private TaskHandle		loadTask;

	/**
	 * Ends both the refresh and the load-more indicators. It does nothing if the list view has not
	 * been set up yet.
	 */
	void stopRefreshing() {
		if (listView != null) {
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.montly_point_list);

		loading = false;

		defaultTitle = getString(R.string.monthly_points);
		titleBar = (TitleActionBar) findViewById(R.id.monthly_points_title);
		titleBar.setOnActionListener(this);
		titleBar.setTitleBar(3, null,
				R.drawable.find_friend_button, defaultTitle, null);

		adapter = new MonthListAdapter();
		listView = (PullToRefreshListView) findViewById(R.id.checked_month_list);
		listView.setAdapter(adapter);
		// Load-more is on from the start. The first load runs from onCreate and clears the list
		// first.
		listView.setLoadMoreEnabled(true);
		listView.setOnRefreshListener(new MonthlyPointPagerListener(this));
		listView.setOnItemClickListener(new MonthlyPointItemClickListener(this));
		emptyView = (TextView) findViewById(R.id.empty_view);

		loadPoints(true);
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	public final void onAlignmentChanged(TitleAlignment alignment) {
		switch (alignment) {
			case LEFT: {
				onBackPressed();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Interrupts a load still in flight before starting a new one, so one task at a time feeds the
	 * list. Each load is tracked by addThread and shown with a loading dialog.
	 */
	void loadPoints(boolean clearFirst) {
		if (loadTask != null && !loadTask.isInterrupted()) {
			loadTask.interrupt();
		}
		MonthlyPointLoadTask task = new MonthlyPointLoadTask(this, clearFirst);
		loadTask = TaskRunner.run(task, task.loadCallback);
		addThread(loadTask);
		runTaskWithDialog(R.string.data_loading, loadTask);
	}
}
