/*
 * Lists homeworks in a pull-to-refresh list that loads pages in the background through
 * HomeworkRequest.listByDate. loadHomeworks records which kind of load is running in loadMode and
 * hands the request to loadCallback. The listener and callback classes call the static helpers to
 * page further or to end a load through finishLoading. A progress dialog covers loads only until
 * loadedOnce is set by markLoaded. A broadcast receiver, registered in onCreate and removed in
 * onDestroy, listens for deleted homeworks and downloaded attachments, and results from child
 * screens either reload the list or drop a single item.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.request.HomeworkRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.HomeworkAdapter;
import com.brinotro.jjg.teacher.ui.widget.PullToRefreshListView;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;
import com.brinotro.jjg.teacher.util.BroadcastActions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomeworkListActivity extends BaseActivity implements TitleAlignmentListener {
	private TitleActionBar titleBar;
	private HomeworkListReceiver refreshReceiver;

	PullToRefreshListView listView;
	TextView emptyView;
	HomeworkAdapter adapter;
	/**
	 * 0 while idle. loadHomeworks sets 1 when the first bound is given, 2 when only the second is
	 * given, and 3 for neither; finishLoading returns it to 0.
	 */
	Integer loadMode = 0;
	Boolean flag = false;
	List homeworks = new ArrayList();

	boolean loadedOnce = false;

	static void refreshFrom(HomeworkListActivity activity, Calendar calendar) {
		activity.loadHomeworks(calendar, null);
	}

	// Loads the page after the oldest item shown.
	static void loadMore(HomeworkListActivity activity) {
		// The second bound is the createAt of the last adapter item. With an empty adapter both
		// bounds are null, and loadHomeworks runs it as a full load in mode 3.
		activity.loadHomeworks(null, activity.adapter.getCount() > 0 ? activity.adapter.getHomework(activity.adapter.getCount() - 1).createAt : null);
	}

	static void finishLoading(HomeworkListActivity activity) {
		// Both the refresh and the load-more indicators are ended whichever load ran, and the
		// empty view is shown only when no item remains.
		activity.listView.onRefreshComplete();
		activity.listView.onLoadMoreComplete();
		if (activity.adapter.getCount() <= 0) {
			activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			activity.emptyView.setVisibility(View.GONE);
		}
		activity.loadMode = 0;
		// The dialog is shown only while loadedOnce is false, so only then is it dismissed here.
		if (!activity.loadedOnce) {
			activity.dismissDialog();
		}
	}

	static boolean markLoaded(HomeworkListActivity activity) {
		// Always returns true after setting the flag.
		activity.loadedOnce = true;
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.homework_list_activity);

		defaultTitle = getResources().getString(R.string.homework_list_title);
		titleBar = (TitleActionBar) findViewById(R.id.homework_title_bar);
		titleBar.setOnActionListener(this);
		// The right action reads "publish" when the profile has a subject and "search" otherwise;
		// onAlignmentChanged repeats the same check to decide what the action does.
		if (hasSubjects()) {
			titleBar.setTitleBar(1, null, R.drawable.title_back_icon, defaultTitle, getString(R.string.homework_publish_title));
		} else {
			titleBar.setTitleBar(1, null, R.drawable.title_back_icon, defaultTitle, getString(R.string.homework_search));
		}

		emptyView = (TextView) findViewById(R.id.empty_view);
		adapter = new HomeworkAdapter(this);
		listView = (PullToRefreshListView) findViewById(R.id.homework_list);
		listView.setOnRefreshListener(new HomeworkListPagingListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HomeworkItemClickListener(this));

		refreshReceiver = new HomeworkListReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.DELETED_HOMEWORK);
		filter.addAction(BroadcastActions.DOWNLOADED_HOMEWORK_ATTACH);
		registerReceiver(refreshReceiver, filter);

		if (loadMode == 0 && !loadedOnce) {
			loadHomeworks(null, null);
		}
	}

	private static Boolean hasSubjects() {
		List subjects = ProfileDao.getCurrentProfile().subjects;
		// True as soon as one subject has a non-empty name; for example, subjects "" and "Math"
		// give true, while a null or empty list gives false.
		if (subjects != null && subjects.size() > 0) {
			for (Object item : subjects) {
				Profile.Subject subj = (Profile.Subject) item;
				if (subj.subject != null && subj.subject.length() > 0) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the field after unregistering prevents a second unregister of the same receiver.
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
	}

	private void loadHomeworks(Calendar upperBound, Calendar lowerBound) {
		if (upperBound != null) {
			loadMode = 1;
		} else if (lowerBound != null) {
			loadMode = 2;
		} else {
			loadMode = 3;
		}

		// With an empty list, the empty view is hidden while loading so it does not show during
		// the pending fetch; finishLoading decides again at the end.
		if (adapter.getCount() == 0) {
			emptyView.setVisibility(View.GONE);
		}

		// The third argument is true only until the first load has been marked done.
		TaskHandle task = TaskRunner.start(HomeworkRequest.listByDate(upperBound, lowerBound, !loadedOnce), loadCallback);
		addThread(task);

		if (!loadedOnce) {
			runTaskWithDialog(R.string.data_loading, task);
		}
	}

	private SafeAlertBuilder actionDialog;

	BackgroundTask resultListener = new HomeworkListLoadTask(this);

	TaskCallback taskCallback = new HomeworkListLoadCallback(this);

	private TaskCallback loadCallback = new HomeworkListClearCallback(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 37:
				// Request 37 refetches with the first item's createAt as the first bound, or does
				// a full load when the list is empty. Request 38 removes the returned homework id
				// from the adapter without a fetch.
				loadHomeworks(adapter.getCount() > 0 ? adapter.getHomework(0).createAt : null, null);
				break;
			case 38:
				if (data != null) {
					String hwId = data.getStringExtra("com.brinotro.jjg.teacher.String");
					adapter.removeHomework(hwId);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void onAlignmentChanged(TitleAlignment alignment) {
		switch (alignment) {
		case LEFT:
			this.onBackPressed();
			break;
		case RIGHT:
			if (hasSubjects()) {
				// The menu dialog is built once, on first use, and reused afterwards.
				if (actionDialog == null) {
					actionDialog = new SafeAlertBuilder(this);
					actionDialog.setTitle(R.string.homework_menu_title);
					actionDialog.setItems(R.array.homework_option_array, new HomeworkListMenuListener(this));
				}
				actionDialog.show();
			} else {
				Intent intent = new Intent(this, HomeworkSearchActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}
