/*
 * Opens the daily points screen for a tapped month, passing that month's timeMillis as the "month"
 * extra.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.ui.adapter.DateItem;

final class MonthlyPointItemClickListener implements AdapterView.OnItemClickListener {

    final MonthlyPointActivity activity;

    MonthlyPointItemClickListener(MonthlyPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the list view's count are ignored.
        if (position < activity.listView.getCount()) {
            // The list has a header in front of the adapter items
            DateItem item = (DateItem) activity.adapter.getItem(position - 1);
            // A tap on the header gives position 0, so getItem(-1) is asked for; the activity
            // starts only for a non-null item.
            if (item != null) {
                Intent intent = new Intent(activity, DailyPointActivity.class);
                intent.putExtra("month", item.timeMillis);
                activity.startActivity(intent);
            }
        }
    }
}
