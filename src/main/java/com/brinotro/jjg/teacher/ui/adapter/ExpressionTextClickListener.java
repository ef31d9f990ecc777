/*
 * Handles clicks on one text expression cell. onClick passes its stored expression text to the
 * adapter's ExpressionSelectListener with mode 3.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;

final class ExpressionTextClickListener implements View.OnClickListener {

    final ExpressionPagerAdapter adapter;

    final String expression;

    ExpressionTextClickListener(ExpressionPagerAdapter adapter, String expression) {
        this.adapter = adapter;
        this.expression = expression;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onExpressionSelected(this.expression, 3);
    }
}
