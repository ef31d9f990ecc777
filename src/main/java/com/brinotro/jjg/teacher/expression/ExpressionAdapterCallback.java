/*
 * Adapter-side callback that ExpressionPanel's constructor hands to ExpressionPagerAdapter; each
 * selection the adapter reports goes unchanged to the ExpressionListener the panel was built with.
 */
package com.brinotro.jjg.teacher.expression;

import com.brinotro.jjg.teacher.ui.adapter.ExpressionSelectListener;

final class ExpressionAdapterCallback implements ExpressionSelectListener {
	final ExpressionPanel panel;
	final ExpressionListener listener;

	ExpressionAdapterCallback(ExpressionPanel panel, ExpressionListener l) {
		this.panel = panel;
		this.listener = l;
	}

	@Override
	public final void onExpressionSelected(String emotionText, int type) {
		listener.onExpressionSelected(emotionText, type);
	}
}
