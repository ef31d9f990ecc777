/*
 * Relative layout that inflates a fixed layout resource into itself. After each measure pass, it
 * reports the size of the height spec and both raw specs to the activity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

final class MainMeasureLayout extends RelativeLayout {

    final MainActivity activity;


    public MainMeasureLayout(MainActivity mainActivity, Context context) {
        super(context, null);
        activity = mainActivity;
        LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService("layout_inflater");
        layoutinflater.inflate(0x7f03007b, this);
    }

    @Override
    protected final void onMeasure(int i, int j) {
        super.onMeasure(i, j);
        // getSize takes the pixel size from the height spec and drops its mode.
        int k = View.MeasureSpec.getSize(j);
        activity.applyLayoutHeight(k, i, j);
    }
}
