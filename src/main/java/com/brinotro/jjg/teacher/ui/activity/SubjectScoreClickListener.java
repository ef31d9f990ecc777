/*
 * Opens the chart for a tapped subject score row. It reads adapter item position - 1, ignores
 * position 0 and null items, and passes the SubjectScore itself to openSubjectChart.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.ui.adapter.SubjectScore;

/**
 * 成绩列表点击响应
 */
final class SubjectScoreClickListener implements AdapterView.OnItemClickListener {
    final StudentMarkInfoActivity activity;

    SubjectScoreClickListener(StudentMarkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View v, int position, long id) {
        // 列表视图包含HeaderView，所以外部的position需要减一
        if (position > 0) {
            SubjectScore selectedSubject = (SubjectScore) activity.adapter.getItem(position - 1);
            if (selectedSubject != null) {
                StudentMarkInfoActivity.openSubjectChart(activity, selectedSubject);
            }
        }
    }
}
