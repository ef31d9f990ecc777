/*
 * Receives the four entry actions that the CustomEntryPanel click listeners forward to.
 */
package com.brinotro.jjg.teacher.ui.widget;

public interface CustomEntryPanelCallback {

	/**
	 * 触发第一个入口
	 */
	void onFirstAction();

	/**
	 * 触发第二个入口
	 */
	void onSecondAction();

	/**
	 * 触发第三个入口
	 */
	void onThirdAction();

	/**
	 * 触发第四个入口
	 */
	void onFourthAction();
}
