/*
 * Supplies the icon and color resources for one menu item: the thought icon with a secondary
 * variant, and colors that swap between states. A selected item has white text on a lighter-gray
 * shadow, and an unselected one has lighter-gray text on a white shadow.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.ui.widget.emotion.MenuItemView;
import com.brinotro.jjg.teacher.R;

final class ButtonStyle extends MenuItemView {
    public ButtonStyle(View view) {
        super(view);
    }

    @Override
    protected final int getNormalIconRes() {
        return R.drawable.menu_thought_icon;
    }

    @Override
    protected final int getSecondaryIconRes() {
        return R.drawable.menu_thought_icon_secondary;
    }

    @Override
    protected final int getSelectedShadowColor() {
        return R.color.lighter_gray;
    }

    @Override
    protected final int getNormalShadowColor() {
        return R.color.white;
    }

    @Override
    protected final int getSelectedTextColor() {
        return R.color.white;
    }

    @Override
    protected final int getNormalTextColor() {
        return R.color.lighter_gray;
    }
}
