/*
 * Linear layout that inflates the shared progress-bar layout into itself and offers show and hide,
 * which toggle between VISIBLE and GONE.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brinotro.jjg.teacher.R;

public class CommonProgressBarView extends LinearLayout {

    public CommonProgressBarView(Context context) {
        this(context, null);
    }

    public CommonProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root makes the layout's views children of this view.
        LayoutInflater.from(context).inflate(R.layout.common_progress_bar_view, this);
    }
    
    public final void show() {
        this.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        // GONE rather than INVISIBLE, so the hidden bar takes no space.
        this.setVisibility(View.GONE);
    }
}
