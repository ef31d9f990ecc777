/*
 * Receives an int reason code that selects which follow-up action runs.
 */
package com.brinotro.jjg.teacher.ui.widget;

public interface RetryActionCallback {
	public void onAction(int reason);
}
