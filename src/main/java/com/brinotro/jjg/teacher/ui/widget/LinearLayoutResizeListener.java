/*
 * A LinearLayout that passes its new top edge to a registered ScrollListener after each layout
 * pass in which its bounds changed.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutResizeListener extends LinearLayout {
    
    private ScrollListener resizeCallback;
    
    public LinearLayoutResizeListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Skipped when the bounds are unchanged, so repeated layouts at the same position and size
        // send nothing.
        if (changed && resizeCallback != null)
            resizeCallback.onScroll(top);
    }

  
   public final void setResizeCallback(ScrollListener resizeCallback) {
        this.resizeCallback = resizeCallback;
    }

}
