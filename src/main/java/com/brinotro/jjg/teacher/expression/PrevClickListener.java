/*
 * Moves the gallery one page back with animation and sets the indicator to match. On the first
 * page, position 0 fails the check and nothing happens.
 */
package com.brinotro.jjg.teacher.expression;

import android.view.View;

final class PrevClickListener implements View.OnClickListener {
    final ExpressionPanel panel;

    PrevClickListener(ExpressionPanel panel) {
        this.panel = panel;
    }

    public final void onClick(View view) {
        int cur_position = this.panel.gallery.getSelectedItemPosition();
        if (cur_position > 0) {
            this.panel.gallery.setSelection(cur_position - 1, true);
            this.panel.indicator.setLevel(cur_position - 1);
        }
    }
}
