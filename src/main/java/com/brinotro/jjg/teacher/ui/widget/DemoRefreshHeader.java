/*
 * A pull-to-refresh header that inflates header_demo into a full-width child with a height of
 * zero. Bottom gravity keeps the content at the lower edge when the height is later increased.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brinotro.jjg.teacher.R;

public class DemoRefreshHeader extends LinearLayout{
    
    private ProgressBar progressBar;
    private LinearLayout headerView;
    
    private int refreshState = 0;
    private Boolean refreshing = false;
    
    /**
     * 初始化Header, 未做View高度自适应。
     */
    public DemoRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The zero height hides the header until its height is changed from outside.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = (LinearLayout) inflater. inflate(R.layout.header_demo, null);
        addView(headerView, params);
        setGravity(Gravity.BOTTOM);
        // findViewById on this view searches the inflated child, where the progress bar sits.
        progressBar = (ProgressBar) findViewById(R.id.ProgressBar01);
    }

}
