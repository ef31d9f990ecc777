/*
 * Callback that receives a result as an untyped object array.
 */
package com.brinotro.jjg.teacher.ui;

public interface ResultCallback {
	void onResult(final Object[] datas);
}
