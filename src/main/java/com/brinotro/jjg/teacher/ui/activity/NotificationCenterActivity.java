/*
 * Lists push notifications and opens the screen that matches a tapped entry. The list is reloaded
 * by a background task on every resume. Pushes that arrive while the screen is open are inserted
 * at the top under a shared lock. Before the first load has filled notifications, they wait in
 * pendingNotifications instead.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.entity.PushNotification;
import com.brinotro.jjg.teacher.request.UnreadRefresh;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class NotificationCenterActivity extends BaseActivity {

	TextView					emptyView;

	ListView					listView;

	NotificationAdapter			adapter;

	List						notifications;

	final List					pendingNotifications	= new ArrayList();

	/**
	 * Static, so every instance of this screen locks on the same object.
	 */
	static final Object			lock					= new Object();

	void backToMain() {
		// CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and removes the activities above
		// it instead of starting a new one.
		Intent intent = new Intent(JJGApp.appContext, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Chooses the target by the first non-empty field, checked in this order: type, chatId, msgId,
	 * hwId, perfClsId, testClsId. Performance, exam, activity and unknown pushes get an empty
	 * bundle, and the last two fall back to MainActivity.
	 */
	void openNotification(PushNotification notification) {
		Class target = MainActivity.class;
		Bundle bundle = new Bundle();
		// A non-empty type other than "invitation" opens MainActivity, and the id fields are not
		// checked.
		if (notification.type != null && notification.type.length() > 0) {
			if (notification.type.equals("invitation")) {
				target = GroupProfileActivity.class;
				Jgroup jgroup = JgroupDao.findJgroup(notification.groupNum);
				// An invitation to a group not stored locally shows a toast and opens nothing.
				if (jgroup == null) {
					showToast(R.string.invitation_group_missing, Toast.LENGTH_LONG);
					return;
				}
				bundle.putSerializable("com.brinotro.jjg.teacher.Object", jgroup);
			}
		} else if (notification.chatId != null && notification.chatId.length() > 0) {
			target = ChatActivity.class;
			bundle.putString("com.brinotro.jjg.teacher.String", notification.chatId);
		} else if (notification.msgId != null && notification.msgId.length() > 0) {
			target = JmessageDetailsActivity.class;
			bundle.putString("com.brinotro.jjg.teacher.String", notification.msgId);
			bundle.putBoolean("com.brinotro.jjg.teacher.flag", true);
			bundle.putBoolean("com.brinotro.jjg.jia.show_message_from", true);
		} else if (notification.hwId != null && notification.hwId.length() > 0) {
			target = HomeworkDetailActivity.class;
			bundle.putString("com.brinotro.jjg.teacher.String", notification.hwId);
		} else if (notification.perfClsId != null && notification.perfClsId.length() > 0) {
			target = PerformanceActivity.class;
		} else if (notification.testClsId != null && notification.testClsId.length() > 0) {
			target = ClassExamListActivity.class;
		} else if (notification.activityId != null && notification.activityId.length() > 0) {
			Logger.warn("We don't expect activity in push");
		} else {
			Logger.warn("Unknown Push" + notification);
		}
		Intent intent = new Intent(this, target);
		intent.putExtras(bundle);
		startActivity2(intent, true);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_list);

		// The foreground flag defaults to false when the launching intent lacks it.
		taskRunning = getIntent().getBooleanExtra(
				"com.brinotro.jjg.teacher.notify_foreground", false);

		TitleActionBar titleBar = (TitleActionBar) findViewById(R.id.title);
		titleBar.setTitleBar(1, null, R.drawable.find_friend_button, getString(R.string.comment_list_title), -1, null, R.drawable.teachercard_detail_checked_bg);
		titleBar.setOnActionListener(new NotificationCenterTitleListener(this));

		emptyView = (TextView) findViewById(R.id.push_list_empty_text);
		listView = (ListView) findViewById(R.id.notification_list);
		adapter = new NotificationAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NotificationItemClickListener(this));
		UnreadRefresh.refresh();
	}

	/**
	 * Reloads the list each time the screen returns to the front, with the load task registered
	 * through addThread.
	 */
	public void onResume() {
		super.onResume();
		JJGApp.pause();
		TaskHandle loadTask = TaskRunner.run(new NotificationLoadTask(this), new NotificationLoadCallback(this));
		showProgress(R.string.loading_comment, loadTask, false);
		addThread(loadTask);
	}

	public void onPause() {
		super.onPause();
	}

	public void onBackPressed() {
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
	}

	@Override
	protected final boolean onPushReceived(PushNotification notification) {
		boolean handled;
		synchronized (lock) {
			if (notifications == null)
				pendingNotifications.add(0, notification);
			else {
				notifications.add(0, notification);
				adapter.setItems(notifications);
				adapter.notifyDataSetChanged();
			}
			handled = super.onPushReceived(notification);
		}
		return handled;
	}
}
