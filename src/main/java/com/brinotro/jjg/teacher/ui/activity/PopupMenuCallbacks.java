/*
 * Popup menu for the message details screen, built on ExpandableMenu with the popup_menu_bg
 * background. It supplies expand and collapse animations, forwards item clicks to the activity,
 * offsets its screen position and hides the input helper before collapsing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.view.animation.Animation;

import com.brinotro.jjg.teacher.ui.widget.animation.AnimationDirection;
import com.brinotro.jjg.teacher.ui.widget.emotion.ExpandableMenu;
import com.brinotro.jjg.teacher.util.ScreenUtil;
import com.brinotro.jjg.teacher.R;

final class PopupMenuCallbacks extends ExpandableMenu {
    final JmessageDetailsActivity activity;

    public PopupMenuCallbacks(JmessageDetailsActivity activity) {
        super(activity, R.drawable.popup_menu_bg);
        this.activity = activity;
    }

    @Override
    public final Animation createExpandAnimation() {
        // Expanding takes 50 ms and collapsing 150 ms.
        return new MenuAnimation(this, AnimationDirection.IN, 50);
    }

    @Override
    public final Animation createCollapseAnimation() {
        return new MenuAnimation(this, AnimationDirection.OUT, 150);
    }

    @Override
    public final void onItemClick(int i) {
        // Clicks are ignored while the message is a draft.
        if (!this.activity.message.isDraft()) {
            String str = this.activity.message.id;
            JmessageDetailsActivity.handleMenuItem(this.activity, i);
        }
    }

    @Override
    public final int[] getLocationOnScreen(View view) {
        int[] location = ScreenUtil.getLocation(view, this.activity);
        // The anchor's location is moved 206 dp left; the vertical offset is 0 dp.
        location[0] = location[0] + ScreenUtil.dipToPx(this.activity.getApplicationContext(), -206.0f);
        location[1] = location[1] + ScreenUtil.dipToPx(this.activity.getApplicationContext(), 0.0f);
        return location;
    }

    @Override
    public final void onBeforeCollapse() {
        this.activity.inputHelper.hide();
    }
}
