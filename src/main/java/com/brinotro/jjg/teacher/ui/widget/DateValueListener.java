/*
 * Callback that receives one selected int value through onSelected.
 */
package com.brinotro.jjg.teacher.ui.widget;

public interface DateValueListener {

	public void onSelected(int value);
}
