package com.brinotro.jjg.teacher.ui.widget;

/**
 * 标题对齐方式
 */
public enum TitleAlignment {
	/**
	 * 左对齐
	 */
	LEFT,
	/**
	 * 居中对齐
	 */
	MIDDLE,
	/**
	 * 右对齐
	 */
	RIGHT;
}
