/*
 * Maps a tapped row of the school list to its menu item through the adapter and lets the activity
 * open it; positions with no menu item are ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.ui.MenuItem;

final class MainItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final MainActivity activity;


    MainItemClickListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        MenuItem menuitem = activity.schoolAdapter.getMenuItem(i);
        if(menuitem != null)
            activity.openSchoolItem(menuitem);
    }
}
