/*
 * Handles a tap on a MagicMenu row. It reports the item text and position to the menu's selection
 * listener if one is set, then marks that row selected and hides the menu.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final MagicMenu menu;

    MenuItemClickListener(MagicMenu menu, byte marker) {
        this(menu);
    }

    private MenuItemClickListener(MagicMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (menu.itemSelectedListener != null) {
            menu.itemSelectedListener.onItemSelected(menu.getItem(position), position);
        }
        menu.setSelectedIndex(position);
        menu.hide();
    }
}
