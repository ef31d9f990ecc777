/*
 * Supplies the date bounds for reloading the exam list. onReset passes the creation time of the
 * first adapter row to loadFrom, and onDismiss passes the creation time of the last row to loadTo.
 * With no adapter or no such row, null is passed.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.adapter.AdapterRow;
import com.brinotro.jjg.teacher.ui.widget.SearchStateListener;

import java.util.Calendar;

/**
 * 根据列表首尾项的时间加载作业
 */
final class ExamListNavListener implements SearchStateListener {
	final StudentExamListActivity activity;

	ExamListNavListener(StudentExamListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReset() {
		Calendar endDate = null;
		if (activity.examAdapter != null) {
			AdapterRow ar = (AdapterRow) activity.examAdapter.getItem(0);
			if (ar != null) {
				endDate = ar.createdAt;
			}
		}
		StudentExamListActivity.loadFrom(activity, endDate);
	}

	@Override
	public final void onDismiss() {
		Calendar startDate = null;
		if (activity.examAdapter != null) {
			AdapterRow ar = (AdapterRow) activity.examAdapter.getLastRow();
			if (ar != null) {
				startDate = ar.createdAt;
			}
		}
		StudentExamListActivity.loadTo(activity, startDate);
	}
}
