/*
 * Shows one student's per-subject marks for a single test in a list with a header row, and opens a
 * per-subject chart when a row is clicked. onCreate reads the test id, class-user id and student
 * id from the launching intent and looks up the test and student in local storage. It closes the
 * screen if no student is found. onResume starts a new background load every time the screen comes
 * to the front, or shows an empty message when no test was found. openSubjectChart passes the same
 * ids on to the chart screen.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.TestDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.Test;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.MarkTableAdapter;
import com.brinotro.jjg.teacher.ui.adapter.SubjectScore;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

import java.util.ArrayList;
import java.util.List;

public class StudentMarkInfoActivity extends BaseActivity implements TitleAlignmentListener {

	String classUserId;
	String testId;
	User student;
	Test test;
	MarkTableAdapter adapter;

	private TextView nameView;
	ListView listView;
	private TaskHandle loadRequest;
	List marks = new ArrayList();
	List items = new ArrayList();
	TextView emptyView;
	private TitleActionBar titleBar;
	/**
	 * Read from the launching intent with a default of false, and passed unchanged to the chart
	 * screen.
	 */
	boolean searchExam = false;

	// Opens the score chart of the clicked subject
	static void openSubjectChart(StudentMarkInfoActivity activity, SubjectScore item) {
		// Reads activity.test and activity.student, so both must be non-null by the time a row can
		// be clicked.
		Intent intent = new Intent(activity, ChartLineActivity.class);
		intent.putExtra("com.brinotro.jjg.teacher.String", activity.testId);
		intent.putExtra("com.brinotro.jjg.medal_grid.student_id", activity.student.num);
		intent.putExtra("com.brinotro.jjg.medal_grid.class_user_id", activity.classUserId);
		intent.putExtra("com.brinotro.jjg.teacher.Type", item.subject);
		// The subject's full-score total comes from the test, so the chart screen gets it without
		// looking the test up again.
		intent.putExtra("com.brinotro.jjg.teacher.Int", activity.test.getSubjectTotal(item.subject));
		intent.putExtra("com.brinotro.jjg.search_exam", activity.searchExam);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_mark_info_list);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			testId = extras.getString("com.brinotro.jjg.teacher.String");
			classUserId = extras.getString("com.brinotro.jjg.medal_grid.class_user_id");
			String studentId = extras.getString("com.brinotro.jjg.medal_grid.student_id");
			// With no test id the test stays null, and onResume turns that into the empty-marks
			// message instead of a load.
			if (testId != null) {
				test = TestDao.findTest(testId);
			}
			if (studentId != null) {
				student = UserDao.getUser(studentId);
			}
			searchExam = extras.getBoolean("com.brinotro.jjg.search_exam", false);
		}
		// The student is null when extras are missing, the id extra is absent or the lookup fails;
		// returning right after finish keeps the later view setup from dereferencing it.
		if (student == null) {
			finish();
			return;
		}
		defaultTitle = student.getDisplayName();
		titleBar = (TitleActionBar) findViewById(R.id.actionBar);
		titleBar.setOnActionListener(this);
		int titlePicId = R.drawable.ic_student_mark_statistics;
		titleBar.setTitleBar(
				3,
				null,
			titlePicId,
			defaultTitle, 0, null, 0);
		nameView = (TextView) findViewById(R.id.name);
		emptyView = (TextView) findViewById(R.id.markEmpty);
		adapter = new MarkTableAdapter();
		listView = (ListView) findViewById(R.id.list); 
		listView.setOnItemClickListener(new SubjectScoreClickListener(this));
		View head = LayoutInflater.from(this).inflate(R.layout.student_mark_info_head, null);
		// The header is added before setAdapter, as ListView requires on older platform versions.
		// It also takes list position 0, so click positions are offset by one from adapter rows.
		listView.addHeaderView(head);
		listView.setAdapter(adapter);
	}

	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate and on every return to this screen, so the marks are
		// reloaded each time.
		if (test != null) {

			if (test != null) {
				nameView.setText(test.name);
			}
			if (test != null) {
				// A load still running from an earlier resume is interrupted, so at most one load
				// feeds the adapter at a time.
				if (loadRequest != null && !loadRequest.isInterrupted()) {
					loadRequest.interrupt();
				}

				MarkInfoLoadTask task = new MarkInfoLoadTask(this, (byte) 0);
				loadRequest = TaskRunner.run(task, task.callback);
				// The handle is registered with the base activity and bound to a loading dialog
				// that stays up while the task runs.
				addThread(loadRequest);
				runTaskWithDialog(R.string.loading, loadRequest);
			}
		} else {
			emptyView.setText(R.string.markEmpty3);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onAlignmentChanged(final TitleAlignment alignment) {
		// Only the left title action does anything, and it behaves like the back key.
		switch (alignment) {
		case LEFT:
			onBackPressed();
			break;
		default:
			break;
		}
	}

}
