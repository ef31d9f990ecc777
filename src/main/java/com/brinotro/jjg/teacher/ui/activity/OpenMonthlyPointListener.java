/*
 * On click, opens the monthly points screen from the today points screen through startActivity2,
 * passing false as its second argument.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

final class OpenMonthlyPointListener implements View.OnClickListener {

    OpenMonthlyPointListener(TodayPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, MonthlyPointActivity.class);
        this.activity.startActivity2(intent, false);
    }

    final TodayPointActivity activity;
}
