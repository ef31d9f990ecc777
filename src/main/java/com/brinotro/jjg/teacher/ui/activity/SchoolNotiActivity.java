/*
 * Lists school notification groups in a pull-to-refresh list that has load-more turned off. On
 * each resume it registers a local receiver for a refresh-done broadcast, starts the group loader
 * task, and asks UnreadRefresh to refresh. onPause hides the progress view and unregisters the
 * receiver. Pulling to refresh goes through SchoolNotiRetryListener, and item taps go through
 * GroupItemClickListener.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.brinotro.jjg.teacher.request.AccountApi;
import com.brinotro.jjg.teacher.request.UnreadRefresh;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.GroupListAdapter;
import com.brinotro.jjg.teacher.ui.widget.CommonProgressBarView;
import com.brinotro.jjg.teacher.ui.widget.PullToRefreshListView;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.util.LocalBroadcasts;
import com.brinotro.jjg.teacher.R;

import java.util.Collection;
import java.util.List;

public class SchoolNotiActivity extends BaseActivity {

	/**
	 * One lock shared by all instances of this class.
	 */
	static final Object listLock = new Object();
	PullToRefreshListView notiListView;
	GroupListAdapter notiAdapter;
	CommonProgressBarView loadingView;
	List notiList;

	/**
	 * Despite its name, this field is the loader task that loadNotifications runs, and
	 * loadCallback receives its result.
	 */
	private BackgroundTask refreshCallback = new SchoolNotiGroupLoader(this);
	private TaskCallback loadCallback = new SchoolNotiRefreshCallback(this);
	private BroadcastReceiver refreshReceiver = new SchoolNotiRefreshReceiver(this);

	static void sendNotificationRequest(SchoolNotiActivity activity) {
		// Requests group numbers with a null collection, and the result goes to
		// SchoolNotiRequestCallback. The handle is registered with addThread.
		activity.addThread(TaskRunner.start(AccountApi.ofGroupNums((Collection) null),
				new SchoolNotiRequestCallback(activity)));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_noti_activity);

		TitleActionBar titleBar = (TitleActionBar) findViewById(R.id.title_bar);
		titleBar.setTitleBar(3, null, R.drawable.title_back_icon, getString(R.string.school_noti_title), null);
		titleBar.setOnActionListener(new SchoolNotiBackListener(this));

		loadingView = (CommonProgressBarView) findViewById(R.id.home_progress_bar);
		// The progress view starts hidden, and onResume shows it.
		loadingView.setVisibility(View.GONE);

		notiAdapter = new GroupListAdapter(this, false);

		notiListView = (PullToRefreshListView) findViewById(R.id.home_group_entry_list);
		notiListView.setDivider(getResources().getDrawable(R.drawable.list_divider));
		notiListView.setAdapter(notiAdapter);
		
		// Pull-to-refresh is enabled while paging is off, so the whole list is reloaded in one go.
		notiListView.setRefreshEnabled(true);
		
		notiListView.setLoadMoreEnabled(false);
		
		notiListView.setOnRefreshListener(new SchoolNotiRetryListener(this));
		
		notiListView.setOnItemClickListener(new GroupItemClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		loadingView.show();
		if (refreshReceiver != null) {
			// Registered on each resume and unregistered in onPause, so the receiver is only
			// active while the screen is in the foreground.
			LocalBroadcasts.registerLocal(refreshReceiver, new IntentFilter(
					"com.brinotro.jjgdev.unread_protocol.broadcast_refresh_done"));
		}
		loadNotifications();
		UnreadRefresh.refresh();
		loadingView.show();
	}

	@Override
	public void onPause() {
		super.onPause();
		loadingView.hide();
		if (refreshReceiver != null) {
			LocalBroadcasts.unregisterLocal(refreshReceiver);
		}
	}

	final void loadNotifications()
	{
		// Each call starts a new loader task and registers it with addThread; earlier loads are
		// not cancelled here.
		addThread(TaskRunner.start(refreshCallback, loadCallback));
	}
}
