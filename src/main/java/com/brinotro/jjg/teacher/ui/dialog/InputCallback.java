/*
 * Receives the text that the input dialog accepted after checking it.
 */
package com.brinotro.jjg.teacher.ui.dialog;

public abstract interface InputCallback {
	public abstract void onTextEntered(String text);
}
