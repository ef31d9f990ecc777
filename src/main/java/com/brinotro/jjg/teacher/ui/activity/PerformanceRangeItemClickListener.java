/*
 * Toggles selection of the tapped row in the range activity's adapter, passing both the row view
 * and its position; the id argument is ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

final class PerformanceRangeItemClickListener
        implements AdapterView.OnItemClickListener {

    final PerformanceRangeActivity activity;

    PerformanceRangeItemClickListener(PerformanceRangeActivity pra) {
        this.activity = pra;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position,
            long id) {
        activity.adapter.toggleSelection(view, position);
    }

}
