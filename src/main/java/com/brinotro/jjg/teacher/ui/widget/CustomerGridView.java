/*
 * A GridView that consumes every ACTION_MOVE without dispatching it, so dragging never reaches the
 * grid's scrolling or its children, while down and up events still pass through.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class CustomerGridView extends GridView{

    public CustomerGridView(Context context) {
        super(context);
        
    }

    public CustomerGridView(Context context, AttributeSet attrs){
        super(context, attrs);
        
    }

    public CustomerGridView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true reports the move as handled, so it goes no further.
        if(ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
    
}
