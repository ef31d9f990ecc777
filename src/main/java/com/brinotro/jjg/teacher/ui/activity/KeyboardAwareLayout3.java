/*
 * Root layout of the performance-publishing screen: it inflates its content and, on each measure
 * pass, compares the offered height with a remembered content height to set the activity's
 * keyboardVisible flag, keeping the last measure specs in public fields.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.util.AppInfo;
import com.brinotro.jjg.teacher.util.ScreenUtil;

final class KeyboardAwareLayout3 extends LinearLayout {
    /**
     * Height the layout has without the keyboard, captured from the first non-zero measure; zero
     * until then.
     */
    private int contentHeight;
    final PublishPerformanceActivity activity;
    public int widthSpec = 0;
    public int heightSpec = 0;
    /**
     * Full display height in pixels; while contentHeight equals it, contentHeight is captured
     * again on the next measure.
     */
    private int screenHeight = getResources().getDisplayMetrics().heightPixels;

    public KeyboardAwareLayout3(PublishPerformanceActivity publishPerformanceActivity, Context context) {
        super(context, null);
        this.activity = publishPerformanceActivity;
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.publish_perf_content, this);
    }

    // The keyboard counts as shown while the measured height is below the full content height.
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.widthSpec = widthMeasureSpec;
        this.heightSpec = heightMeasureSpec;
        int actualHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Captured only while unset or equal to the full screen height, so a later shrink from the
        // keyboard is not taken as the base height.
        if (actualHeight != 0 && (this.contentHeight == 0 || this.contentHeight == this.screenHeight)) {
            // Example: offered 1800 px with a 60 px status bar gives 1740; on SDK levels above 10
            // the ScreenUtil status bar height is subtracted as well.
            this.contentHeight = actualHeight - PublishPerformanceActivity.getStatusBarHeight(this.activity);
            if (AppInfo.getSdkVersion() > 10) {
                this.contentHeight -= ScreenUtil.getStatusBarHeight();
            }
        }
        // Example with a base of 1740: offered 1000 sets the flag to true, offered 1740 again sets
        // it back to false; it only flips on a change, so repeated measures leave it alone.
        if (this.contentHeight > actualHeight && !this.activity.keyboardVisible) {
            this.activity.keyboardVisible = true;
            PublishPerformanceActivity publishPerformanceActivity = this.activity;
            boolean visible = this.activity.keyboardVisible;
        } else if (this.activity.keyboardVisible && this.contentHeight <= actualHeight) {
            this.activity.keyboardVisible = false;
            PublishPerformanceActivity publishPerformanceActivity = this.activity;
            boolean visible = this.activity.keyboardVisible;
        }
        // The normal measure still runs in every branch, with the specs unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
