/*
 * Lists the visitors recorded in the message entry found by the String extra, with that entry's
 * visit count in the title. Pull-to-refresh and load-more are both turned off. onResume resets to
 * page 0 with a new adapter and starts a background load every time the screen comes to the front.
 * The screen closes if no entry is found.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.VisitorAdapter;
import com.brinotro.jjg.teacher.ui.widget.PullToRefreshListView;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

import java.util.ArrayList;
import java.util.List;

public class VisitorActivity extends BaseActivity implements TitleAlignmentListener {
	String userId;
	private Jmessage visitInfo;
	PullToRefreshListView listView;
	VisitorAdapter adapter;
	List visitors = new ArrayList();
	private TitleActionBar titleBar;
	int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visitor_list);
		// While a dialog from a previous state is being shown, the rest of the setup is skipped.
		if (dialogShowing) {
			return;
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			userId = extras.getString("com.brinotro.jjg.teacher.String");
			visitInfo = JmessageDao.findJmessage(userId);
		}
		// Missing extras and an id with no stored entry both leave visitInfo null.
		if (visitInfo == null) {
			finish();

			return;
		}

		// The visit count from the stored entry is placed into the localized title format.
		defaultTitle = String.format(getResources().getString(R.string.visitDetail), visitInfo.visitCount);
		titleBar = (TitleActionBar) findViewById(R.id.visitorActionBar);
		titleBar.setOnActionListener(this);

		titleBar.setTitleBar(
				3,
				getResources().getString(R.string.clear),
				0,
				defaultTitle, null);
		listView = (PullToRefreshListView) findViewById(R.id.visitorList);
		// Both pull gestures are disabled, so loading happens only through loadVisitors on resume.
		listView.setLoadMoreEnabled(false);
		listView.setRefreshEnabled(false);

		adapter = new VisitorAdapter(userId, this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new VisitorRefreshListener(this));
	}

	protected void onResume() {
		super.onResume();
		// A fresh adapter and page 0 on every resume drop rows from the previous visit before
		// reloading from the start.
		page = 0;
		adapter = new VisitorAdapter(userId, this);
		listView.setAdapter(adapter);
		loadVisitors();
	}

	@Override
	public final void onAlignmentChanged(final TitleAlignment alignment) {
		switch (alignment) {
		case LEFT:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	final void loadVisitors() {
		// VisitorLoadTask does the work in the background, and its result is delivered to
		// VisitorCallback.
		addThread(TaskRunner.run(new VisitorLoadTask(this), new VisitorCallback(this)));
	}

}
