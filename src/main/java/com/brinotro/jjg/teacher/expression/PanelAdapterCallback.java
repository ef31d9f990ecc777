/*
 * Stored as panel.adapterListener and used by grid cells; it forwards each pick to panel.listener,
 * read at call time rather than captured.
 */
package com.brinotro.jjg.teacher.expression;

import com.brinotro.jjg.teacher.ui.adapter.ExpressionSelectListener;

final class PanelAdapterCallback implements ExpressionSelectListener {
    final ExpressionPanel panel;

    PanelAdapterCallback(ExpressionPanel panel) {
        this.panel = panel;
    }

    public final void onExpressionSelected(String emotionText, int type) {
        this.panel.listener.onExpressionSelected(emotionText, type);
    }
}
