/*
 * Receives expressions picked in ExpressionPanel and the close-tab event.
 */
package com.brinotro.jjg.teacher.expression;

public interface ExpressionListener {
	void onExpressionSelected(String emotionText, int type);

	void onPanelClosed(boolean needFocus);
}
