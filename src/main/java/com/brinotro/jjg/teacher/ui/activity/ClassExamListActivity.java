/*
 * Lists exams for one of the teacher's classes, taken from the current profile's subjects with one
 * entry kept per class id. The title menu switches the class, and the right title button opens
 * exam search for the selected class. Loads run in four modes: the initial load and reload clear
 * the rows and show a dialog, while refresh and load-more keep them; each new load first
 * interrupts the previous task, and the task is built with this activity, the mode and an optional
 * date. The list mode and the selected class name survive recreation through saved state.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.activity.bases.MagicMenuBaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.ExamAdapter;
import com.brinotro.jjg.teacher.ui.widget.PullToRefreshListView;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ClassExamListActivity extends MagicMenuBaseActivity {

	/**
	 * loadType values: 1 refresh, 2 initial load, 3 load more from a date, 4 reload.
	 */
	private final int MODE_1 = 1;
	private final int MODE_2 = 2;
	private final int MODE_3 = 3;
	private final int MODE_4 = 4;

	TextView emptyView;
	ExamAdapter adapter;
	PullToRefreshListView listView;
	private Button leftButton, rightButton;

	/**
	 * Holds Profile.Subject entries, one per class id, added in step with classNames, so the same
	 * index names the same class in both lists.
	 */
	List subjects = new ArrayList();
	List pendingSubjects = new ArrayList();
	Profile.Subject selectedSubject;
	TaskHandle loadTask;
	/**
	 * Stays -1 until the first load picks a mode.
	 */
	int loadType = -1;

	/**
	 * True enables both pull-to-refresh and load-more in updateVisibility.
	 */
	Boolean listMode = true;

	String selectedClassName;

	List classNames = new ArrayList();

	boolean firstLaunch = false;

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// The class is saved by name, not id, and matched back by name in onCreate.
		savedInstanceState.putBoolean("com.brinotro.jjg.class_exam.bundles.mode", listMode);
		savedInstanceState.putString("com.brinotro.jjg.class_exam.bundles.subject", selectedClassName);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// This runs after onCreate, which has already read these keys and chosen the subject,
			// so the values here do not re-select it.
			listMode = savedInstanceState.getBoolean("com.brinotro.jjg.class_exam.bundles.mode");
			selectedClassName = savedInstanceState.getString("com.brinotro.jjg.class_exam.bundles.subject");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_exam_list_view);
		Profile profile = ProfileDao.getCurrentProfile();
		if (profile != null && profile.subjects != null && profile.subjects.size() > 0) {
			List t = new ArrayList();
			Profile.Subject subject = null;
			// Keeps the first subject seen for each class id, e.g. math/A, english/A, math/B gives
			// two entries: math/A and math/B.
			for (int i = 0; i < profile.subjects.size(); i++) {
				subject = (Profile.Subject) profile.subjects.get(i);
				if (!t.contains(subject.classId)) {
					subjects.add(subject);
					t.add(subject.classId);
					classNames.add(subject.className);
				}
			}
		}

		if (savedInstanceState != null) {
			listMode = savedInstanceState.getBoolean("com.brinotro.jjg.class_exam.bundles.mode", true);
			selectedClassName = savedInstanceState.getString("com.brinotro.jjg.class_exam.bundles.subject");
			// Picks the first subject whose class name matches the saved one; with no match the
			// first subject is used below.
			for (int i = 0; i < subjects.size(); i++) {
				Profile.Subject sub = (Profile.Subject) subjects.get(i);
				if (sub.className.equals(selectedClassName)) {
					selectedSubject = sub;
					break;
				}
			}
			firstLaunch = false;
		} else
			firstLaunch = true;

		if (selectedSubject == null && subjects != null && subjects.size() > 0) {
			selectedSubject = (Profile.Subject) subjects.get(0);
		}

		// Without any subject the title falls back to the class photo string and later loads
		// return early.
		if (selectedSubject != null) {
			defaultTitle = selectedSubject.className;
			selectedClassName = selectedSubject.className;
		} else {
			defaultTitle = getResources().getString(R.string.class_photo_title);
		}
		findTitleBar(R.id.exam_title);
		titleBar.setOnActionListener(this);
		titleBar.setTitleBar(1, null, R.drawable.title_actionbar_btn_selector, defaultTitle, 0, getString(R.string.title_button_search), 0);
		// Menu items follow the subjects order, so a chosen index maps into subjects.
		showMenu(R.id.exam_title, (String[]) classNames.toArray(new String[classNames.size()]),
				new ClassExamListSubjectSelectListener(this, (byte) 0), 0);

		emptyView = (TextView) findViewById(R.id.list_view_empty);
		adapter = new ExamAdapter(this);
		listView = (PullToRefreshListView) findViewById(R.id.list_view_exams);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new ClassExamListFilterListener(this));
		listView.setOnItemClickListener(new ClassExamListItemClickListener(this));

		leftButton = (Button) findViewById(R.id.classphoto_left_button);
		leftButton.requestFocus();
		leftButton.setOnFocusChangeListener(new ClassExamListFocusInListener(this));
		rightButton = (Button) findViewById(R.id.classphoto_right_button);
		rightButton.setOnFocusChangeListener(new ClassExamListFocusOutListener(this));

		// The mode is applied before the first load so the list's pull actions match it.
		updateVisibility(listMode);
		loadExams();
	}

	@Override
	public final void onAlignmentChanged(TitleAlignment alignment) {
		switch (alignment) {
		case LEFT:
			onBackPressed();
			break;
		case RIGHT:
			// Search needs a selected subject and is given its class id.
			if (selectedSubject != null) {
				Intent integralSearchAty = new Intent(this, SearchExamActivity.class);
				integralSearchAty.putExtra("com.brinotro.jjg.medal_grid.class_user_id", selectedSubject.classId);
				startWithTitle(integralSearchAty, null);
			}
			break;
		case MIDDLE:
			titleBar.toggleMenu();
			break;
		default:
			break;
		}
	}

	void updateVisibility(Boolean mode) {

		// With no subjects the list is hidden and the empty text shown, whatever the mode.
		if (subjects == null || subjects.size() <= 0) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			if (mode) {
				listView.setLoadMoreEnabled(true);
				listView.setRefreshEnabled(true);
			} else {
				listView.setLoadMoreEnabled(false);
				listView.setRefreshEnabled(false);
			}
		}
	}

	/**
	 * Initial load: clears rows, uses mode 2 and shows a dialog; it does nothing without a
	 * subject.
	 */
	final void loadExams() {
		if (selectedSubject == null)
			return;
		this.adapter.clearRows();
		loadType = MODE_2;
		// The previous task is asked to stop before its handle is replaced by the new one.
		if (loadTask != null && !loadTask.isInterrupted()) {
			loadTask.interrupt();
		}
		final ClassExamListLoadTask task = new ClassExamListLoadTask(ClassExamListActivity.this, loadType, null);
		// The task supplies its own callback, which is handed to the runner together with it.
		loadTask = TaskRunner.run(task, task.callback);
		runTaskWithDialog(R.string.request_submit, loadTask);
		addThread(loadTask);
	}

	/**
	 * Pull-to-refresh: keeps the current rows and shows no dialog.
	 */
	void refreshExams() {
		if (selectedSubject != null) {
			loadType = MODE_1;
			if (loadTask != null && !loadTask.isInterrupted()) {
				loadTask.interrupt();
			}
			ClassExamListLoadTask task = new ClassExamListLoadTask(this, loadType, null);
			loadTask = TaskRunner.run(task, task.callback);
			addThread(loadTask);
		}
	}

	// Loads the exams relative to the given date
	void loadMoreExams(Calendar calendar) {
		if (selectedSubject != null) {
			loadType = MODE_3;
			if (loadTask != null && !loadTask.isInterrupted()) {
				loadTask.interrupt();
			}
			// The date goes to the task; existing rows are kept and no dialog is shown.
			ClassExamListLoadTask task = new ClassExamListLoadTask(this, loadType, calendar);
			loadTask = TaskRunner.run(task, task.callback);
			addThread(loadTask);
		}
	}

	/**
	 * Like loadExams but with mode 4, so the task can tell a reload from the first load.
	 */
	void reloadExams() {
		if (selectedSubject != null) {
			this.adapter.clearRows();
			loadType = MODE_4;
			if (loadTask != null && !loadTask.isInterrupted()) {
				loadTask.interrupt();
			}
			ClassExamListLoadTask task = new ClassExamListLoadTask(this, loadType, null);
			loadTask = TaskRunner.run(task, task.callback);
			addThread(loadTask);
			runTaskWithDialog(R.string.request_submit, loadTask);
		}
	}

	/**
	 * Only load-more is switched off here; pull-to-refresh keeps its current state.
	 */
	void disableListMode() {
		listView.setLoadMoreEnabled(false);
	}

	void enableListMode() {
		listView.setLoadMoreEnabled(true);
	}

	void finishListLoading() {
		// Ends both the refresh and the load-more indicator, and skips the calls if the list was
		// never found.
		if (listView != null) {
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
		}
	}

}
