package com.brinotro.jjg.teacher.ui.widget;

import com.brinotro.jjg.teacher.exception.AppException;

/**
 * 搜索监听器
 */
public interface SearchListener {

	/**
	 * 开始搜索
	 */
	public void onSearch(String query);

	/**
	 * 搜索完成
	 */
	public void onResult(int code, AppException exception, String query);

	/**
	 * 重置
	 */
	public void onReset();
}
