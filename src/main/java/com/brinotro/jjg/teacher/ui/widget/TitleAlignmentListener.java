/*
 * Callback that receives one TitleAlignment value through onAlignmentChanged.
 */
package com.brinotro.jjg.teacher.ui.widget;

public interface TitleAlignmentListener {

	/**
	 * 标题对齐方式发生变化
	 * 
	 * @param newAlignment
	 *            新的对齐方式
	 */
	public void onAlignmentChanged(TitleAlignment newAlignment);
}
