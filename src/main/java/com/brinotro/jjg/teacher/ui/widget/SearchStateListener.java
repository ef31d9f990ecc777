package com.brinotro.jjg.teacher.ui.widget;

/**
 * 搜索状态监听器（重置操作、离开）
 */
public interface SearchStateListener {

	/**
	 * 恢复初始状态
	 */
	public void onReset();

	/**
	 * 离开
	 */
	public void onDismiss();
}
