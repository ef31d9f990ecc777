/*
 * Collapses the owning menu on each touch-down on the overlay. Returning true consumes every touch
 * event, including ones this handler ignores.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.view.MotionEvent;
import android.view.View;

final class TouchCollapseListener implements View.OnTouchListener {
    final ExpandableMenu owner;
    
    TouchCollapseListener(ExpandableMenu owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.toggle();
        }
        
        return true;
    }

}
