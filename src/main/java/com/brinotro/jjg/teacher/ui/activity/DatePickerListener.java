/*
 * Reacts to the search widget's reset and dismiss events on ActivityActivity. Reset loads newer
 * entries and dismiss loads older ones.
 */
package com.brinotro.jjg.teacher.ui.activity;

import java.util.Calendar;

import com.brinotro.jjg.teacher.ui.widget.SearchStateListener;

final class DatePickerListener implements SearchStateListener {
    
    final ActivityActivity activity;
    
    DatePickerListener(ActivityActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReset() {
        // The first entry's createAt acts as the boundary for newer items. It stays null when the
        // adapter is empty, so loadNewer is called with null.
        Calendar firstDate = null;
        if (activity.adapter.getCount() > 0) {
            firstDate = activity.adapter.getEntity(0).createAt;
        }
        ActivityActivity.loadNewer(activity, firstDate);
    }
    
    @Override
    public void onDismiss() {
        ActivityActivity.loadOlder(activity);
    }
}
