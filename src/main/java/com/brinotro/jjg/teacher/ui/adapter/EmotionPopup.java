/*
 * Menu view for a message's emotion popup that picks its icons and text color from a state. The
 * private state is set to 0 and never changed, so the thought icon, its secondary icon and the
 * thought color are always returned.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;

import com.brinotro.jjg.teacher.ui.widget.emotion.MenuItemView;
import com.brinotro.jjg.teacher.R;

final class EmotionPopup extends MenuItemView {
    private int state = 0;
    final AbstractMessageAdapter owner;

    public EmotionPopup(AbstractMessageAdapter abstractMessageAdapter, View view) {
        super(view);
        this.owner = abstractMessageAdapter;
        this.state = 0;
    }

    @Override
    protected final int getNormalIconRes() {
        return this.state == 0 ? R.drawable.menu_thought_icon : R.drawable.menu_note_icon;
    }

    @Override
    protected final int getSecondaryIconRes() {
        return this.state == 0 ? R.drawable.menu_thought_icon_secondary : R.drawable.menu_note_icon_secondary;
    }

    @Override
    protected final int getNormalTextColor() {
        return this.state == 0 ? R.color.thought_emotion_color : R.color.note_emotion_color;
    }
}
