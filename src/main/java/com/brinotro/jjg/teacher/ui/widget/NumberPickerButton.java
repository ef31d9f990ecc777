/*
 * An image button that tells its owning NumberPicker to stop a repeated step when it is released:
 * on a touch or trackball up or cancel, and on key up of the D-pad centre or Enter. The view id
 * decides whether stopIncrementing or stopDecrementing is called; any other id does nothing.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.brinotro.jjg.teacher.R;

class NumberPickerButton extends ImageButton {
	private NumberPicker owner;

	public NumberPickerButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NumberPickerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NumberPickerButton(Context context) {
		super(context);
	}

	public final void setOwner(NumberPicker owner) {
		this.owner = owner;
	}

	/**
	 * The event still goes to ImageButton, so normal press and click handling is kept.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		handleTouch(event);
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		handleTouch(event);
		return super.onTrackballEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((KeyEvent.KEYCODE_DPAD_CENTER == keyCode) || (KeyEvent.KEYCODE_ENTER == keyCode))
			dispatchPress();

		return super.onKeyUp(keyCode, event);
	}

	private void handleTouch(MotionEvent event) {
		if ((MotionEvent.ACTION_CANCEL == event.getAction()) || (MotionEvent.ACTION_UP == event.getAction()))
			dispatchPress();
	}

	/**
	 * owner must be set before any release arrives; NumberPicker's constructor sets it for both
	 * buttons.
	 */
	private void dispatchPress() {

		if (R.id.increment == getId())
			owner.stopIncrementing();
		else if (R.id.decrement == getId())
			owner.stopDecrementing();

	}
}
