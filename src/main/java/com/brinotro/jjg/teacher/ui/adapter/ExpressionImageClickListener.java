/*
 * Handles clicks on one image expression cell of ExpressionPagerAdapter. onClick forwards the
 * cell's expression text to the adapter's ExpressionSelectListener, tagged with mode 5, the image
 * mode.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;

final class ExpressionImageClickListener implements View.OnClickListener {

    final ExpressionPagerAdapter adapter;

    final String expression;

    final int resId;

    ExpressionImageClickListener(ExpressionPagerAdapter adapter, String expression, int resId) {
        this.adapter = adapter;
        this.expression = expression;
        this.resId = resId;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onExpressionSelected(this.expression, 5);
    }
}
