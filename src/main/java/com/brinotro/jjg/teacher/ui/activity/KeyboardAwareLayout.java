package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brinotro.jjg.teacher.util.AppInfo;
import com.brinotro.jjg.teacher.util.ScreenUtil;
import com.brinotro.jjg.teacher.R;

/**
 * Custom LinearLayout that detects keyboard visibility by comparing the measured height
 * to the stored layout height. Stores widthSpec/heightSpec for later use.
 */
final class KeyboardAwareLayout extends LinearLayout {

    final HomeworkPublishActivity activity;

    /** Saved width measure spec, overwritten every onMeasure call. */
    public int widthSpec = 0;

    /** Saved height measure spec, overwritten every onMeasure call. */
    public int heightSpec = 0;

    /** Full screen height in pixels, read from device metrics. */
    private int screenHeight;

    /** Layout height without keyboard, used for keyboard visibility detection. */
    private int keyboardHeight;

    public KeyboardAwareLayout(HomeworkPublishActivity activity, Context context) {
        super(context, null);
        // Screen height doubles as the marker that the baseline is still unset or unusable.
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;
        this.activity = activity;
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.homework_publish_activity, this);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.widthSpec = widthMeasureSpec;
        this.heightSpec = heightMeasureSpec;
        int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // The baseline is taken from the first non-zero measure while unset or still equal to
        // screen height, then kept.
        if (measuredHeight != 0 && (this.keyboardHeight == 0 || this.keyboardHeight == this.screenHeight)) {
            // Example: 1280 measured minus 96 header and 50 status bar gives a 1134 baseline.
            this.keyboardHeight = measuredHeight - this.activity.getStatusBarHeight();
            // The status bar height is subtracted only on SDK levels above 10.
            if (AppInfo.getSdkVersion() > 10) {
                this.keyboardHeight -= ScreenUtil.getStatusBarHeight();
            }
        }
        // A measure smaller than the baseline means the keyboard opened; the callback fires only
        // on a change of state.
        if (this.keyboardHeight > measuredHeight && !this.activity.keyboardOpen) {
            this.activity.keyboardOpen = true;
            this.activity.switchPanel(this.activity.keyboardOpen);
        } else if (this.activity.keyboardOpen && this.keyboardHeight <= measuredHeight) {
            this.activity.keyboardOpen = false;
            this.activity.switchPanel(this.activity.keyboardOpen);
        }
        // The parent measures last, so the flag is set before the children lay out.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
