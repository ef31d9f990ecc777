package com.brinotro.jjg.teacher.expression;

/**
 * Receives the picks and close events raised by ExpressionPanel.
 */
public interface ExpressionListener {
	void onExpressionSelected(String emotionText, int emoResorceId);

	void onPanelClosed(boolean needFocus);
}
