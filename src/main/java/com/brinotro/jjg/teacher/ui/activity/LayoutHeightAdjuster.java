/*
 * One-shot layout listener that sets the header's js_mask view to the content view's height plus
 * 10 dp.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.util.ScreenUtil;

final class LayoutHeightAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {
    final JmessageDetailsActivity activity;

    LayoutHeightAdjuster(JmessageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        int height = this.activity.contentView.getHeight();
        // The listener removes itself first so later layout passes don't resize the mask again.
        // The height is read here because it is only known after layout. The cast below needs the
        // mask to sit in a RelativeLayout.
        this.activity.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        View findViewById =  this.activity.headerView.findViewById(R.id.js_mask);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
        layoutParams.height = height + ScreenUtil.dipToPx(this.activity.getApplicationContext(), 10.0f);
        findViewById.setLayoutParams(layoutParams);
    }
}
