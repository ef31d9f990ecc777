package com.brinotro.jjg.teacher.ui.widget;

/**
 * Interface to listen for changes of the current value.
 */
public interface DatePickerChangeListener {
	/**
	 * Notification that the value has changed.
	 * 
	 * @param oldVal
	 *            The previous value.
	 * @param newVal
	 *            The new value.
	 */
	public void onValueChanged(int oldVal, int newVal);
}
