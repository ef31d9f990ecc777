package com.brinotro.jjg.teacher.expression;

import android.view.View;

/**
 * Holds the text and resource of one grid cell for its click handler.
 */
final class ExpressionItemClickListener implements View.OnClickListener {
    final ExpressionPanel panel;
    final String expression;
    final int resourceId;

    ExpressionItemClickListener(ExpressionPanel panel, String expression, int resourceId) {
        this.panel = panel;
        this.expression = expression;
        this.resourceId = resourceId;
    }

    public final void onClick(View view) {
        // Type 5 is an emoji: the listeners read the expression as a hex code point.
        this.panel.adapterListener.onExpressionSelected(this.expression, 5);
    }
}
