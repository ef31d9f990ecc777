/*
 * Shows a short toast reading "Clicked: " plus the selected menu item's text. The item id is
 * ignored, so two items with the same text give the same toast.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.widget.Toast;

import com.brinotro.jjg.teacher.ui.widget.MenuItemSelectListener;

final class BlankClickListener implements MenuItemSelectListener {

    final BlankActivity activity;

    BlankClickListener(BlankActivity blankActivity) {
        activity = blankActivity;
    }

    @Override
    public final void onItemSelected(String str, int id) {
        activity.showToastText("Clicked: " + str, Toast.LENGTH_SHORT);

    }
}
