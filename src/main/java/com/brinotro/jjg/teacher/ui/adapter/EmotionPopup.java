package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;

import com.brinotro.jjg.teacher.ui.widget.emotion.MenuItemView;

/**
 * Emotion menu item whose icons and text color depend on state.
 */
final class EmotionPopup extends MenuItemView {
    /**
     * state is only ever set to 0 here, so the first resource of each pair is always returned.
     */
    private int state = 0;
    final AbstractMessageAdapter owner;

    public EmotionPopup(AbstractMessageAdapter abstractMessageAdapter, View view) {
        super(view);
        this.owner = abstractMessageAdapter;
        this.state = 0;
    }

    @Override
    protected final int getNormalIconRes() {
        return this.state == 0 ? 2130839008 : 2130839232;
    }

    @Override
    protected final int getSecondaryIconRes() {
        return this.state == 0 ? 2130839016 : 2130839233;
    }

    @Override
    protected final int getNormalTextColor() {
        return this.state == 0 ? 2131099717 : 2131099697;
    }
}
