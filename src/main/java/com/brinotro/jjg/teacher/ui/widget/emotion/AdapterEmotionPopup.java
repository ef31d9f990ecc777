/*
 * Specializes the emotion popup for a message list. A tapped emotion index goes to the result
 * callback as an "emotion" action together with the message key. The adapter's controller is reset
 * before the popup collapses.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.ResultCallback;
import com.brinotro.jjg.teacher.ui.adapter.AbstractMessageAdapter;

/**
 * An emotion popup that reports the chosen emotion through its callback
 * and notifies its adapter before collapsing.
 */
public final class AdapterEmotionPopup extends EmotionPopup {
    private AbstractMessageAdapter adapter;
    private ResultCallback callback;

    public AdapterEmotionPopup(BaseActivity activity,
            AbstractMessageAdapter adapter,
            ResultCallback actionHandler, Boolean readOnly) {
        super(activity, actionHandler, readOnly);
        this.adapter = adapter;
        this.callback = actionHandler;
    }

    @Override
    public final void onItemClick(int index) {
        // Only indices 0 to 4 are forwarded, matching the five entries in each EmotionIcons array;
        // any other index is ignored without a callback.
        if (index >= 0 && index <= 4) {
            Object[] objects = {"emotion", super.getMessageKey(), index};
            this.callback.onResult(objects);
        }
    }

    @Override
    public final void onBeforeCollapse() {
        adapter.resetController();
    }
}
