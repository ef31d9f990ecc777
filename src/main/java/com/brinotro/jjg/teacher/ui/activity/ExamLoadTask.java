/*
 * Loads exams for the exam list screen in one of three modes chosen by loadType, each filling
 * activity.items from the adapter's cache query. Type 1 fetches from the server from startDate on
 * and type 3 fetches up to endDate; each then rereads the cache. Type 2 reads the cache first.
 * ExamLoadCallback consumes items afterwards.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.request.TestRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.util.Calendar;

/**
 * 作业装载任务
 */
final class ExamLoadTask extends BackgroundTask {
	final StudentExamListActivity activity;
	/**
	 * Created in the field initializer with this, before the constructor body sets the fields; it
	 * reads them only when onResult runs.
	 */
	public TaskCallback callback = new ExamLoadCallback(this);

	int loadType;
	private Calendar startDate;
	private Calendar endDate;

	public ExamLoadTask(StudentExamListActivity activity, int loadType,
			Calendar startDate, Calendar endDate) {
		this.activity = activity;
		this.loadType = loadType;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	@Override
	public final void loadInBackground(Bundle params) {
		// For any loadType other than 1 to 3, items is left empty.
		activity.items.clear();
		switch (this.loadType) {
		case 1:
            TestRequest.ofTimeRange(activity.classUserId, startDate, null).execute(
					params);
            activity.items = activity.examAdapter
                    .loadExams(activity.classUserId, startDate, null);
			break;
		case 2:
			activity.items = activity.examAdapter.loadExams(activity.classUserId,
					null, null);
			// The initial load hits the server only when nothing is cached; the cache is
			// requeried afterwards.
			if (!isCancelled() && activity.items.size() <= 0) {
                TestRequest.ofTimeRange(activity.classUserId, null, null).execute(
						params);
                activity.items = activity.examAdapter.loadExams(activity.classUserId,
						null, null);
			}
			break;
		case 3:
            TestRequest.ofTimeRange(activity.classUserId, null, endDate).execute(
					params);
            activity.items = activity.examAdapter.loadExams(activity.classUserId,
					null, endDate);
			break;
		}
	}
}
