/*
 * Lists per-student marks for one exam, filtered by a subject picked from a title-bar menu. The
 * exam id, class user id, subject list and search flag come from intent extras, and the student
 * list and subject can also come from saved state. onResume reloads through ExamLoadTask2 every
 * time. The right title button opens a pie chart, or, when canSend is set, sends a report through
 * MarkUploadTask. Students returned from the edit screen gather in selectedUsers; a non-empty set
 * enables sending and makes leaving ask for confirmation. Loads and saves share refreshTask, so
 * starting one interrupts the other.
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
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.dao.TestDao;
import com.brinotro.jjg.teacher.entity.Test;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.activity.bases.MagicMenuBaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.MarkAdapter;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExamDetailsActivity extends MagicMenuBaseActivity {
	private ListView listView;
	private TextView nameText;
	/**
	 * userNums holds the student numbers shown in the adapter and is the list saved across
	 * recreation.
	 */
	List cachedItems;
	List userNums;
	View editView;
	TextView countText;

	String subject;
	List subjects;
	String examId, classUserId;
	private Test exam;

	com.brinotro.jjg.teacher.ui.adapter.MarkAdapter userAdapter;
	TaskHandle refreshTask;

	boolean firstLoad = true;
	/**
	 * selectedUsers collects student numbers returned by StudentExamEditActivity. A set keeps a
	 * student who is edited twice from counting twice.
	 */
	Map userScores;
	boolean searchMode = false;
	boolean canSend = false;
	int selectedMode;
	Set selectedUsers = new HashSet();
	boolean dialogShowing2 = false;

	/**
	 * The collections are created before onCreate so that they are non-null before any load or
	 * save.
	 */
	public ExamDetailsActivity() {
		cachedItems = new ArrayList();
		userNums = new ArrayList();
		userScores = new HashMap();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.exam_details);

		// 从 其它页面 传递过来的 EXAM ID 和 科目
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			searchMode = bundle.getBoolean("com.brinotro.jjg.search_exam", false);
			examId = bundle.getString("com.brinotro.jjg.teacher.String");
			classUserId = bundle.getString("com.brinotro.jjg.medal_grid.class_user_id");
			
			subjects = bundle.getStringArrayList("com.brinotro.jjg.teacher.Type");
			
			// With several subjects, the "all" label is the default and is appended once; the
			// contains check stops duplicates. For example, [Math, English] becomes [Math,
			// English, all], so selectedItem later resolves to 2.
			if (null != subjects && subjects.size() > 1) {
				subject = getResources().getString(R.string.profile_all);
				String all = getResources().getString(R.string.profile_all);
				if (!subjects.contains(all)) {
					subjects.add(all);
				}
			}else if(null != subjects && subjects.size() == 1){
				subject = (String) subjects.get(0);
			}else{
				// A null or empty subject list closes the screen before any layout setup.
				finish();
				return;
			}
			// The exam record supplies the name, the sender check and the per-subject total used
			// below.
			exam = TestDao.findTest(examId);
		}

		// 从 手机待机 或 旋转屏幕 恢复回来
		if (savedInstanceState != null) {
			userNums = savedInstanceState
					.getStringArrayList("com.brinotro.jjg.exam_detail.bundles.usernums");
			subject = savedInstanceState
					.getString("com.brinotro.jjg.exam_detail.bundles.subject");
			// firstLoad turns false only when a non-empty list was restored, which lets the
			// adapter be prefilled at once.
			if ((userNums != null) && (userNums.size() > 0)) {
				firstLoad = false;
			}
		}
		defaultTitle = subject;
		int selectedItem = 0;
		findTitleBar(R.id.exam_detaile_title);
		titleBar.setOnActionListener(this);
		titleBar.setTitleBar(1, null, R.drawable.title_bar_bg,
				defaultTitle, 0, getResources()
				.getString(R.string.label_report), 0);
		selectedItem = subjects.indexOf(defaultTitle);
		// A subject not found in the list, for example a restored one, falls back to the first
		// menu entry.
		if(selectedItem == -1){
			selectedItem = 0;
		}
		this.showMenu(R.id.exam_detaile_title,
				(String[]) subjects.toArray(new String[subjects.size()]),
				new ExamSubjectSelectListener(this), selectedItem);

		editView = (View) this.findViewById(R.id.nav_reply);
		countText = (TextView) this.findViewById(R.id.rep_count_edit_question);

		nameText = (TextView) findViewById(R.id.rep_question_name_view);
		nameText.setText(exam.name);

		userAdapter = new MarkAdapter();
		listView = (ListView) findViewById(R.id.rep_mark_items_list);
		listView.setAdapter(userAdapter);

		listView.setOnItemClickListener(new ExamItemClickListener2(this));

		if (!firstLoad && (userNums != null) && (userNums.size() > 0)) {
			userAdapter.setItems(userNums);
		}

		// The edit view appears only outside search mode and only when the current account sent
		// the exam.
		if (!searchMode && exam.sender.equals(AccountDao.getCurrentNum())) {
			editView.setVisibility(View.VISIBLE);
			editView.setOnClickListener(new ExamToggleClickListener(this));
		} else {
			editView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume also refreshes the marks after returning from the student edit
		// screen.
		loadData();
		dialogShowing2 = false;

		if (canSend && (selectedUsers != null && selectedUsers.size() > 0)) {
			titleBar.setRightButtonEnabled(true);
		}
	}

	@Override
	public final void onAlignmentChanged(TitleAlignment align) {

		switch (align) {
		case LEFT:
			// Leaving with unsent selections asks first; the ok and abandon buttons are handled by
			// their listeners.
			if (selectedUsers != null && selectedUsers.size() > 0) {
				SafeAlertBuilder builder = new SafeAlertBuilder(this);
				builder.setTitle(R.string.return_dialog_title)
						.setPositiveButton(R.string.btn_ok,
								new ExamDismissClickListener(this))
						.setNegativeButton(R.string.btn_abandon,
								new ExamDeleteClickListener(this));
				builder.show();
			} else {
				onBackPressed();
			}
			break;

		case MIDDLE:
			titleBar.toggleMenu(); 
			break;

		case RIGHT:
			// In search mode, and whenever canSend is false, the right button only opens the
			// chart.
			if(searchMode){
				openChart();
				return;
			}
			if (!canSend) {
				openChart();
				break;
			}

			// Profiles with SMS enabled choose a report option from an array dialog. Others send
			// at once with mode 0.
			boolean hasSMS = ProfileDao.getCurrentProfile().smsEnabled;
			if (hasSMS) {
				SafeAlertBuilder builder = new SafeAlertBuilder(this);
				builder.setTitle(R.string.exam_sort_report);
				builder.setItems(R.array.array_exam_sort_report,
						new ExamSortDialogListener(this));
				builder.show();
			} else {
				selectedMode = 0;
				loadStatus();
			}
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// 存储主列表
		outState.putStringArrayList(
				"com.brinotro.jjg.exam_detail.bundles.usernums",
				new ArrayList<String>(userNums));
		outState.putString("com.brinotro.jjg.exam_detail.bundles.subject", subject);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			// This runs after onStart and only reassigns the fields; the adapter is not refreshed
			// here.
			userNums = savedInstanceState
					.getStringArrayList("com.brinotro.jjg.exam_detail.bundles.usernums");
			subject = savedInstanceState
					.getString("com.brinotro.jjg.exam_detail.bundles.subject");
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request 40 comes from openStudentExamEdit. The edited student's number comes back
			// under the String extra.
			case 40:
				Bundle bundle = data.getExtras();
				String number = bundle
						.getString("com.brinotro.jjg.teacher.String");
				if (number != null) {
					selectedUsers.add(number);

					if (selectedUsers != null && selectedUsers.size() > 0) {
						titleBar.setRightButtonEnabled(true);
					}else{
						titleBar.setRightButtonEnabled(false);
					}
				}
				break;
			}
		}
		
	}

	void openStudentMarkInfo(String studentId) {
		// A null id is ignored, so no mark-info screen opens.
		if (studentId != null) {
			Intent intent = new Intent(this, StudentMarkInfoActivity.class);
			intent.putExtra("com.brinotro.jjg.teacher.String", examId);
			intent.putExtra("com.brinotro.jjg.medal_grid.class_user_id", classUserId);
			intent.putExtra("com.brinotro.jjg.medal_grid.student_id", studentId);
			intent.putExtra("com.brinotro.jjg.search_exam", searchMode);
			startWithTitle(intent, null);
		}
	}

	void openStudentExamEdit(String studentId) {
		Intent intent = new Intent(this, StudentExamEditActivity.class);
		intent.putExtra("com.brinotro.jjg.teacher.String", examId);
		intent.putExtra("com.brinotro.jjg.medal_grid.class_user_id", classUserId);
		intent.putExtra("com.brinotro.jjg.medal_grid.student_id", studentId);
		intent.putExtra("com.brinotro.jjg.search_exam", searchMode);
		// Started for result with code 40 so that the edited student reaches onActivityResult.
		startForResultWithTitle(intent, 40, null);
	}

	void showEditDialog() {
		dialogShowing2 = true;
		SafeAlertBuilder builder = new SafeAlertBuilder(this);
		builder.setTitle(R.string.exam_send_report)
				.setPositiveButton(R.string.btn_ok,
						new ExamConfirmClickListener(this))
				.setNegativeButton(R.string.btn_abandon,
						new ExamCancelClickListener(this));
		builder.show();
	}

	void startEditTask() {
		// Saving reuses refreshTask, so it interrupts a load still in progress.
		if (refreshTask != null && !refreshTask.isInterrupted()) {
			refreshTask.interrupt();
		}

		ExamSaveTask task = new ExamSaveTask(this);
		refreshTask = TaskRunner.execute(task, task.saveCallback);
		addThread(refreshTask);

		runTaskWithDialog(R.string.loading_dialog, refreshTask);
	}

	private void openChart() {
		Intent intent = new Intent(this, ChartPieActivity.class);
		intent.putExtra("com.brinotro.jjg.teacher.String", examId);
		intent.putExtra("com.brinotro.jjg.medal_grid.class_user_id", classUserId);
		intent.putExtra("com.brinotro.jjg.teacher.Type", subject);
		// The chart receives the exam's total for the currently selected subject.
		intent.putExtra("com.brinotro.jjg.teacher.Int", exam
				.getSubjectTotal(subject));
		intent.putExtra("com.brinotro.jjg.search_exam", searchMode);
		startActivity(intent);
	}

	final void loadData() {
		if (refreshTask != null && !refreshTask.isInterrupted()) {
			refreshTask.interrupt();
		}

		ExamLoadTask2 task = new ExamLoadTask2(this);
		refreshTask = TaskRunner.execute(task, task.resultCallback);
		addThread(refreshTask);

		runTaskWithDialog(R.string.loading_dialog, refreshTask);
	}

	final void loadStatus() {
		MarkUploadTask uploadTask = new MarkUploadTask(this, (byte) 0);
		// The upload gets its own local handle, so a later loadData, which only interrupts
		// refreshTask, does not stop it.
		TaskHandle statusTask = TaskRunner.execute(uploadTask, uploadTask.callback);
		runTaskWithDialog(R.string.loading_dialog, statusTask);
		addThread(statusTask);
	}
}
