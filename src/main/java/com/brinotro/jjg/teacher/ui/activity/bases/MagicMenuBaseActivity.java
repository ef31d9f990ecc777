/*
 * Base activity that keeps the selected item of a title-bar menu across pause, resume and
 * recreation. The TitleActionBar is looked up lazily by view id and cached in titleBar.
 * focusedPosition holds the selection: it is filled from the saved Bundle in onCreate and
 * onRestoreInstanceState, copied from the bar in onPause and pushed back to the bar in onResume. A
 * middle title alignment toggles the menu.
 */
package com.brinotro.jjg.teacher.ui.activity.bases;

import android.os.Bundle;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.MenuItemSelectListener;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

public abstract class MagicMenuBaseActivity extends BaseActivity implements TitleAlignmentListener {
    /**
     * -1 means no selection is known yet, so showMenu applies its default.
     */
    private int focusedPosition = -1;
    public TitleActionBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            focusedPosition = savedInstanceState.getInt("com.brinotro.jjgdev.magic_menu.focused_position", -1);
        }
    }

    protected final int getFocusedPosition() {
        return focusedPosition;
    }

    /**
     * Requires a TitleActionBar with actionBarId in the layout; a null or empty menuItems array
     * sets nothing on the bar.
     */
    public final void showMenu(int actionBarId, String[] menuItems, MenuItemSelectListener listener, int defaultFocusedPosition) {
        if (titleBar == null) {
            findTitleBar(actionBarId);
        }
        // A restored or paused selection wins over defaultFocusedPosition.
        if (focusedPosition == -1) {
            focusedPosition = defaultFocusedPosition;
        }
        if (menuItems != null && menuItems.length > 0) {
            titleBar.setMenu(this, menuItems, listener, focusedPosition);
        }
    }

    public final void showTitleBar() {
        if (titleBar == null) {
            findTitleBar(R.id.magic_menu);
        }
        // If no view with id magic_menu exists, titleBar stays null and this call throws
        // NullPointerException.
        titleBar.showMenu();
    }

    @Override
    public void onAlignmentChanged(TitleAlignment alignment) {
        if (alignment == TitleAlignment.MIDDLE && titleBar != null) {
            titleBar.toggleMenu();
        }
    }

    protected final TitleActionBar findTitleBar(int actionBarId) {
        if (titleBar == null) {
            titleBar = (TitleActionBar) findViewById(actionBarId);
        }
        return titleBar;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (titleBar != null) {
            titleBar.setMenuSelection(focusedPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (titleBar != null) {
            focusedPosition = titleBar.getMenuSelection();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (titleBar != null) {
            outState.putInt("com.brinotro.jjgdev.magic_menu.focused_position", titleBar.getMenuSelection());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key gives 0 here rather than the -1 used in onCreate, so showMenu's default
        // would then not replace it.
        focusedPosition = savedInstanceState.getInt("com.brinotro.jjgdev.magic_menu.focused_position", 0);
    }
}
