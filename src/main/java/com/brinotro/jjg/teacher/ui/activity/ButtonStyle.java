package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.ui.widget.emotion.MenuItemView;

/**
 * Menu item with fixed icon and colour resource ids; the normal and selected colours are swapped
 * between text and shadow.
 */
final class ButtonStyle extends MenuItemView {
    public ButtonStyle(View view) {
        super(view);
    }

    @Override
    protected final int getNormalIconRes() {
        return 2130839008;
    }

    @Override
    protected final int getSecondaryIconRes() {
        return 2130839016;
    }

    @Override
    protected final int getSelectedShadowColor() {
        return 2131099688;
    }

    @Override
    protected final int getNormalShadowColor() {
        return 2131099719;
    }

    @Override
    protected final int getSelectedTextColor() {
        return 2131099719;
    }

    @Override
    protected final int getNormalTextColor() {
        return 2131099688;
    }
}
