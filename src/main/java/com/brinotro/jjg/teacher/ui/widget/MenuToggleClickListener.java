/*
 * Click handler that only closes the MagicMenu: it hides the menu when it is showing and otherwise
 * does nothing.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.view.View;

final class MenuToggleClickListener implements View.OnClickListener {
    final MagicMenu menu;

    MenuToggleClickListener(MagicMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if (menu.isShowing()) {
            menu.hide();
        }
    }
}
