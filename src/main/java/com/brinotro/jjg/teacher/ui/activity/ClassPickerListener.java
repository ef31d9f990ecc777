/*
 * Reacts to a class being chosen from the menu: it ends any shown loading state, then resets the
 * flags so the next load counts as a first load. Finally it switches the activity to the chosen
 * class name.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.MenuItemSelectListener;

final class ClassPickerListener
        implements MenuItemSelectListener {

    final PerformanceActivity activity;

    ClassPickerListener(PerformanceActivity optActivity) {
        this.activity = optActivity;
    }

    @Override
    public final void onItemSelected(String cName, int position) {
        PerformanceActivity.onLoadFinished(activity);
        activity.progressShown = false;
        activity.firstLoad = true;
        PerformanceActivity.switchClass(activity, cName);
    }

}
