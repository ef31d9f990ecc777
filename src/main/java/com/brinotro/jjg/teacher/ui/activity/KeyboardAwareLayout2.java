/*
 * Detects the soft keyboard by comparing each measured height with a remembered full content
 * height. When the state flips, it updates the activity's layoutLocked and calls
 * onKeyboardStateChanged.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.brinotro.jjg.teacher.util.AppInfo;
import com.brinotro.jjg.teacher.util.ScreenUtil;

final class KeyboardAwareLayout2 extends LinearLayout
{

    final PublishMessageActivity activity;
    public int measuredHeight;
    public int measuredWidth;
    private int contentHeight;
    private int screenHeight;

    public KeyboardAwareLayout2(PublishMessageActivity publishmessageactivity, Context context)
    {
        super(context, null);
        measuredWidth = 0;
        measuredHeight = 0;
        activity = publishmessageactivity;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(0x7f030093, this);
    }

    @Override
    protected final void onMeasure(int i, int j)
    {
        measuredWidth = i;
        measuredHeight = j;
        int k = android.view.View.MeasureSpec.getSize(j);
        // The baseline is set from a nonzero measure when none exists yet or it still equals the
        // screen height; e.g. a measured 1800 less a status bar of 60 gives 1740, with another
        // ScreenUtil height taken off on SDK above 10.
        if (k != 0 && (contentHeight == 0 || contentHeight == screenHeight))
        {
            contentHeight = k - activity.getStatusBarHeight();
            if (AppInfo.getSdkVersion() > 10)
            {
                contentHeight = contentHeight - ScreenUtil.getStatusBarHeight();
            }
        }
        // A later measure of 1000 is below 1740, so the keyboard counts as shown; the callback
        // fires only on a change, not on every measure.
        if (contentHeight > k && !activity.layoutLocked)
        {
            activity.layoutLocked = true;
            activity.onKeyboardStateChanged(activity.layoutLocked);
        } else
        if (activity.layoutLocked && contentHeight <= k)
        {
            activity.layoutLocked = false;
            activity.onKeyboardStateChanged(activity.layoutLocked);
        }
        // The LinearLayout measure must still run, or the view gets no size.
        super.onMeasure(i, j);
    }
}
