/*
 * Moves the gallery one page forward with animation and updates the indicator directly. For
 * example, with 3 pages and page 2 selected, 2 < 2 is false, so nothing happens.
 */
package com.brinotro.jjg.teacher.expression;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
    final ExpressionPanel panel;

    NextClickListener(ExpressionPanel panel) {
        this.panel = panel;
    }

    public final void onClick(View view) {
        int count = this.panel.gallery.getCount();
        int cur_position = this.panel.gallery.getSelectedItemPosition();
        if (cur_position < count - 1) {
            this.panel.gallery.setSelection(cur_position + 1, true);
            this.panel.indicator.setLevel(cur_position + 1);
        }
    }
}
