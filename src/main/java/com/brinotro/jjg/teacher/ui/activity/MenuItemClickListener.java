/*
 * Opens the tapped main-menu entry through MainActivity.openMenuItem. Positions for which
 * menuAdapter.getMenuItem returns null are ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.ui.MenuItem;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MenuItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        MenuItem menuItem = this.activity.menuAdapter.getMenuItem(i);
        if (menuItem != null) {
            this.activity.openMenuItem(menuItem);
        }
    }
}
