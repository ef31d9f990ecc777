/*
 * Switches the statistics screen to the class picked from the menu. The class name at the chosen
 * index becomes the title, its id is looked up in classIdByName, and the statistics reload.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.MenuItemSelectListener;

final class SpinnerSelectListener implements MenuItemSelectListener {
    final JmessageStatisticsActivity activity;

    private SpinnerSelectListener(JmessageStatisticsActivity activity) {
        this.activity = activity;
    }

    // The byte parameter only distinguishes this constructor from the private one
    SpinnerSelectListener(JmessageStatisticsActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void onItemSelected(String str, int i) {
        String str2 = (String) this.activity.classNames.get(i);
        // Null or empty names are skipped; the str argument is not used.
        if (str2 != null && str2.length() > 0) {
            this.activity.defaultTitle = str2;
            this.activity.titleBar.setMiddleText(str2);
            this.activity.selectedClassId = (String) this.activity.classIdByName.get(str2);
            this.activity.loadStatistics();
        }
    }
}
