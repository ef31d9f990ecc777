/*
 * Shows a teacher's class performance feed in a pull-to-refresh list, with class switching,
 * publishing and a dialog of friends mentioned in an entry. Every load goes through
 * loadPerformances, which picks a mode from the time bound that is set, interrupts any running
 * load task and starts a PerformanceLoadTask whose callback receives the result. onLoadFinished
 * then resets the list's indicators and updates the empty view. The current class id is shared
 * state: switchClass or the publish screen's result sets it, it survives recreation through the
 * saved state, and loadOlder's cache fallback reads it.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.PerformanceDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.PerformanceEntity;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.entity.PushNotification;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.request.ProfileRequest;
import com.brinotro.jjg.teacher.ui.adapter.PerformanceAdapter;
import com.brinotro.jjg.teacher.ui.activity.bases.MagicMenuBaseActivity;
import com.brinotro.jjg.teacher.ui.widget.MenuItemSelectListener;
import com.brinotro.jjg.teacher.ui.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerformanceActivity extends MagicMenuBaseActivity {

	/*********************************************************************************************
	 * Constants.
	 *********************************************************************************************/

	private static final int LOAD_MODE_PULL_DOWN = 1;
	private static final int LOAD_MODE_PULL_UP = 2;
	private static final int LOAD_MODE_FILL_NEW = 3;

	/**
	 * Bundle key under which classId is written in onSaveInstanceState and read back in onCreate
	 * and onRestoreInstanceState.
	 */
	private static String savedClassIdKey = "bundle-saved-current-class-id";

	/*********************************************************************************************
	 * UI components.
	 *********************************************************************************************/

	PullToRefreshListView listView;
	TextView emptyView;

	/*********************************************************************************************
	 * Data members.
	 *********************************************************************************************/

	PerformanceAdapter adapter;

	/**
	 * Id of the class whose entries are shown; null until it is restored, switched or returned by
	 * the publish screen.
	 */
	String classId;
	/**
	 * Keeps the publish screen from being opened twice; publish and publishWithText set it, and
	 * onCreate and onResume clear it.
	 */
	private Boolean publishing = Boolean.FALSE;
	
	/**
	 * Handle of the latest load, kept so that the next load can interrupt it before starting.
	 */
	private TaskHandle loadTask;
	Boolean refreshing = Boolean.FALSE;
	List pendingEntities = new ArrayList();
	Profile profile;
	/**
	 * Maps an item index in the mention dialog to that friend's user number; getMentionNames
	 * rebuilds it each time it finds friends.
	 */
	Map mentionNums = new HashMap();
	String[] mentionNames;
	
	/**
	 * Last load mode, one of the LOAD_MODE constants, set by loadPerformances before each load
	 * starts.
	 */
	Integer loadMode = 0;
	List items = new ArrayList();
	/**
	 * Maps a class display name to its id for switchClass; a name missing from it leaves the
	 * current class unchanged.
	 */
	Map classIdMap = new HashMap();
	
	Boolean firstLoad = Boolean.TRUE;
	/**
	 * Whether the loading dialog has been shown; only the first load after onCreate gets the
	 * dialog, and later loads run without it.
	 */
	Boolean progressShown = Boolean.FALSE;
	
	/**
	 * List position of the entry whose mentions feed the dialog; position 0 and positions at or
	 * past the list's count give no names.
	 */
	int selectedPosition;

	/** Loads the entries newer than the given time. */
	static void loadNewer(PerformanceActivity activity, long since) {
		// A real since value with -1 as the upper bound makes loadPerformances choose pull-down
		// mode.
		activity.loadPerformances(since, -1L);
	}

	/** Switches to the class registered under the given name and reloads the list. */
	static void switchClass(PerformanceActivity activity, String className) {
		String id = (String) activity.classIdMap.get(className);
		if (id != null) {
			activity.classId = id;
			activity.titleBar.setMiddleText(className);
			// The (0, 0) bounds select pull-down mode, and starting this load interrupts any load
			// still running for the previous class.
			activity.loadPerformances(0L, 0L);
		}
	}

	/**
	 * Opens a chat with the given user number, passing the number and the flag as extras along
	 * with this screen's title.
	 */
	static void openChat(PerformanceActivity activity, String userNum, boolean flag) {
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("com.brinotro.jjg.teacher.String", userNum);
		intent.putExtra("com.brinotro.jjg.teacher.flag", flag);
		activity.startWithTitleOrPic(intent, activity.defaultTitle, 0);
	}

	static void showClassMenu(PerformanceActivity activity, String[] names, MenuItemSelectListener listener) {
		activity.showMenu(R.id.layout_title, names, listener, 0);
	}

	/** Loads the entries older than the oldest one shown, or the oldest cached one. */
	static void loadOlder(PerformanceActivity activity) {
		long timeInMillis;
		if (activity.adapter.getCount() > 0) {
			timeInMillis = activity.adapter.getEntry(activity.adapter.getCount() - 1).createAt.getTimeInMillis();
		} else {
			List list = PerformanceDao.listUniquePerformances(activity.classId);
			// With no cached entries either, both bounds become -1 and loadPerformances falls back
			// to fill-new mode, as on a first launch with an empty cache.
			timeInMillis = list != null && list.size() > 0
					? ((PerformanceEntity) list.get(list.size() - 1)).createAt.getTimeInMillis() : -1L;
		}
		activity.loadPerformances(-1L, timeInMillis);
	}

	/**
	 * Both pull indicators are reset because the finished load may have been either kind; the
	 * empty view shows only when the adapter holds no entries.
	 */
	static void onLoadFinished(PerformanceActivity activity) {
		activity.listView.onRefreshComplete();
		activity.listView.onLoadMoreComplete();
		if (activity.adapter.getCount() <= 0) {
			activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			activity.emptyView.setVisibility(View.GONE);
		}
		activity.dismissDialog();
	}

	/*********************************************************************************************
	 * Activity life cycles.
	 *********************************************************************************************/

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.performance);

		defaultTitle = getString(R.string.title_performance);
		findTitleBar(R.id.layout_title);
		titleBar.setTitleBar(1, null, R.drawable.icon_write_new_performance, getString(R.string.title_performance), getResources().getString(R.string.btn_friend_new_status));
		titleBar.setOnActionListener(new PerformanceTitleListener(this));

		publishing = Boolean.FALSE;

		emptyView = (TextView) findViewById(R.id.empty_view);

		adapter = new PerformanceAdapter(this);
		listView = (PullToRefreshListView) findViewById(R.id.listview_activities);
		listView.setOnTouchListener(new PerformanceTouchListener(this));
		
		listView.setLoadMoreEnabled(true);
		listView.setOnRefreshListener(new PerformanceLoadListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PerformanceItemClickListener(this));
		
		// Only the class id is restored here; onCreate itself starts no load.
		if(savedInstanceState != null) {
			classId = savedInstanceState.getString(savedClassIdKey);
		}
		
		// Resetting both flags makes the first load of this instance show the progress dialog.
		firstLoad = Boolean.TRUE;
		progressShown = Boolean.FALSE;
	}
	
	/**
	 * Resolves the selected entry's mentioned user numbers through UserDao, drops numbers it does
	 * not know, sorts the rest by name and records each index in mentionNums. For example,
	 * mentions [a, b, c] with only b and c stored, c sorting first, give [c's name, b's name] and
	 * {0: c, 1: b}. It returns null when the position is out of range, the entry has no mentions,
	 * or none of them resolve.
	 */
	private String[] getMentionNames() {
		String[] names = null;

		if(selectedPosition <= 0 || selectedPosition >= listView.getCount())
			return names;

		PerformanceEntity performance = (PerformanceEntity) listView.getItemAtPosition(selectedPosition);
		
		List friends = new ArrayList();
		if(performance.mentions != null) {
			for(String num : (List<String>) performance.mentions) {
				User user = UserDao.getUser(num);

				if(user != null)
					friends.add(user);
			}
			
			if(friends.size() == 0) {
				names = null;
			} else {
				Collections.sort(friends, User.nameComparator);
				mentionNums.clear();
				
				names = new String[friends.size()];
				for(int i=0; i<names.length; i++) {
					User friend = (User) friends.get(i);
					mentionNums.put(i, friend.num);
					names[i] = friend.getName();
				}
			}
		}
		
		return names;
	}
	
	/**
	 * Builds an item list of mentioned friends with a cancel button, or falls back to the base
	 * class's dialog for this id when there are no names.
	 */
	private Dialog createMentionDialog(final int id) {
		Dialog dialog = null;
		
		String[] names = getMentionNames();

		if(names == null || names.length == 0) {
			dialog = super.onCreateDialog(id);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			dialog = builder.setItems(names, new PerformanceSelectListener(this))
				.setNegativeButton(R.string.lbl_cancel, new PerformanceDismissListener(this)).create();
			
			((AlertDialog) dialog).setTitle(R.string.lbl_select_friend);
		}
		return dialog;
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		// Dialog id 9 is the mention dialog; every other id goes to the base class.
		if (id == 9) {
			return createMentionDialog(id);
		}

		return super.onCreateDialog(id);
	}

	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 9: {
			// removeDialog discards the managed instance, so the next showDialog calls
			// onCreateDialog again and lists the mentions of whichever entry is selected at that
			// point.
			removeDialog(id);
			String[] names = getMentionNames();
			
			if(names != null && names.length > 0) {
				dialog = createMentionDialog(id);
			}
		}
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	/*********************************************************************************************
	 * My own method.
	 *********************************************************************************************/

	public final void publish() {
		if (!publishing) {
			publishing = Boolean.TRUE;
			
			// onActivityResult matches request code 34 to pick up the class id chosen on the
			// publish screen.
			startForResultWithTitleOrPic(new Intent(this, PublishPerformanceActivity.class), 34, defaultTitle, 0);
		}
	}

	public final void publishWithText(String text) {
		if (!publishing) {
			publishing = Boolean.TRUE;
			
			// Hides the title-bar menu before leaving; the text goes to the publish screen as its
			// string extra, and no title is passed.
			titleBar.hideMenu();
			
			Intent intent = new Intent(this, PublishPerformanceActivity.class);
			intent.putExtra("com.brinotro.jjg.teacher.String", text);
			
			startForResultWithTitleOrPic(intent, 34, null, 0);
		}
	}
	
	/*********************************************************************************************
	 * System event callback.
	 *********************************************************************************************/

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled results leave classId unchanged, as does a null class id in the result.
		if (RESULT_OK != resultCode) {
			return;
		}
		
		switch(requestCode) {
		case 34:
			String retClassId = data.getStringExtra("com.brinotro.jjg.teacher.String");
			if(retClassId != null)
				classId = retClassId;
			
			break;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if(outState != null)
			outState.putString(savedClassIdKey, classId);
		
		super.onSaveInstanceState(outState);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState != null)
			classId = savedInstanceState.getString(savedClassIdKey);
		
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// Each resume requests the teacher's own profile again, with SubjectsLoadCallback
		// receiving it; publishing is cleared so the publish button works after returning.
		TaskRunner.execute(ProfileRequest.fetchSelf(), new SubjectsLoadCallback(this));
		publishing = false;
	}

	/*********************************************************************************************
	 * Push notification callback.
	 *********************************************************************************************/

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final boolean onPushReceived(PushNotification pushNotification) {
		// Always returns true, whatever the base class did with the push.
		super.onPushReceived(pushNotification);
		
		return true;
	}

	/*********************************************************************************************
	 * Utils.
	 *********************************************************************************************/
	
	private void loadPerformances(long p, long n) {
		// p takes priority over n, so (0, 0) gives pull-down, (-1, t) gives pull-up, and (-1, -1)
		// gives fill-new.
		if(p != -1) {
			loadMode = LOAD_MODE_PULL_DOWN;
		} else if(n != -1) {
			loadMode = LOAD_MODE_PULL_UP;
		} else {
			loadMode = LOAD_MODE_FILL_NEW;
		}
		
		// Starting a new load first interrupts the previous one, so pulling again or switching
		// classes replaces a running load rather than stacking another on top of it.
		if(loadTask != null && !loadTask.isInterrupted()) loadTask.interrupt();
		
		PerformanceLoadTask tmp = new PerformanceLoadTask(this, p, n);
		loadTask = TaskRunner.execute(tmp, tmp.callback);
		addThread(loadTask);
		
		if(!progressShown) {
			runTaskWithDialog(R.string.mtips_loading_data, loadTask);
			progressShown = Boolean.TRUE;
		}
	}
}
