/*
 * Opens an exam picked from the search result list. A test this app version cannot show starts an
 * update check instead of opening the detail view.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.entity.Test;
import com.brinotro.jjg.teacher.util.UpdateChecker;

final class SearchExamItemClickListener implements AdapterView.OnItemClickListener {

    SearchExamItemClickListener(SearchExamActivity outter) {
        this.activity = outter;
    }

    final SearchExamActivity activity;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Example: with 5 rows, only positions 1 to 3 pass, and they map to results 0 to 2.
        if (position == 0 || position >= activity.examListView.getCount() - 1) {
            return;
        }
        // 跳过列表的第一行和最后一行

        Test test = (Test)activity.resultAdapter.getItem(position - 1);
        if (test == null) return;
        if (!test.isSupported()) {
            UpdateChecker.checkUpdate(activity, false);
            return;
        }
        SearchExamActivity.showExamDetails(activity, test);
    }
}
