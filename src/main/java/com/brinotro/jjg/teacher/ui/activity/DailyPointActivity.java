/*
 * Shows one month's daily point list, where the month comes from the "month" extra as epoch
 * milliseconds. onCreate builds the title from that month, or from a fixed fallback when there are
 * no extras. It then binds an empty DateListAdapter to the list. Only when a month is known does
 * it start a DailyPointLoadTask through TaskRunner, whose dataCallback gets the result. The task
 * handle is registered with the base activity, and a loading dialog shows while it runs.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.DateListAdapter;
import android.widget.TextView;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DailyPointActivity extends BaseActivity implements
		TitleAlignmentListener {

	List items = new ArrayList();

	Calendar calendar;

	private TitleActionBar titleBar;

	ListView listView;

	TextView emptyView;

	private TaskHandle loadTask;

	DateListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.daily_point_view);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Bundle.getLong returns 0 for a missing key, so a bundle without "month" still builds
			// a calendar, set to the epoch.
			Long monthTime = bundle.getLong("month");
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(monthTime);
			defaultTitle = getMonthString(calendar);
		} else {
			// With no extras, calendar stays null, so the load below is skipped and the list stays
			// empty.
			defaultTitle = "每日积分";
		}

		titleBar = (TitleActionBar) this.findViewById(R.id.title_bar);
		titleBar.setOnActionListener(this);
		titleBar.setTitleBar(3, null, R.drawable.title_bar_bg,
				defaultTitle, null);

		adapter = new DateListAdapter();
		listView = (ListView) findViewById(R.id.point_list_view);
		listView.setAdapter(adapter);

		emptyView = (TextView) findViewById(R.id.empty_point_view);

		if (calendar != null) {
			// Interrupts a load that is still running before its handle is overwritten.
			if (loadTask != null && !loadTask.isInterrupted()) {
				loadTask.interrupt();
			}

			DailyPointLoadTask task = new DailyPointLoadTask(this);
			loadTask = TaskRunner.execute(task, task.dataCallback);
			addThread(loadTask);

			this.runTaskWithDialog(R.string.loading_dialog, loadTask);
		}
	}

	// Chinese locales get a "yyyy年MMM" title, all others "MMM yyyy"
	private static String getMonthString(Calendar calendar) {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		// The country is lowercased so that both "CN" and "cn" match. For example, zh_TW fails the
		// country test and gets the "MMM yyyy" US pattern.
		String country = locale.getCountry().toLowerCase();
		SimpleDateFormat format = "zh".equals(language) && "cn".equals(country)
				? new SimpleDateFormat("yyyy年MMM", Locale.CHINA)
				: new SimpleDateFormat("MMM yyyy", Locale.US);
		return format.format(calendar.getTime());
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	public final void onAlignmentChanged(TitleAlignment align) {

		// LEFT leaves the screen. MIDDLE and any other alignment do nothing.
		switch (align) {
		case LEFT:
			onBackPressed();
			break;

		case MIDDLE:
			break;
		}
	}

}
