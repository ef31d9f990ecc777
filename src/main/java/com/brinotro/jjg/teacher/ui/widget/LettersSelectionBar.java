/*
 * Draws a vertical strip of the 27 entries A to Z and # in equal cells, and turns touches on the
 * strip into letter picks. onSizeChanged works out the cell height that onTouch uses to map a
 * touch's y position to a cell, so touches are ignored until the view has been sized. onTouch
 * reports a letter to the KeyInputListener whenever the finger goes down or enters a new cell, and
 * calls onDone when the gesture ends.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.util.Logger;

public class LettersSelectionBar extends View implements View.OnTouchListener {
	/**
	 * Letter last reported to the listener; 0 means no letter is active.
	 */
	private char currentLetter = 0;
	private int cellHeight = 0;
	private int viewWidth;
	private int viewHeight;
	private KeyInputListener listener;
	private Paint paint;
	private int textColor;

	/**
	 * 右侧字母条上的字母
	 */
	String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public final void setTextColor(int color) {
		this.textColor = color;
	}

	public LettersSelectionBar(Context context) {
		super(context);
		setOnTouchListener(this);
		paint = new Paint();
	}

	public LettersSelectionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(this);
		paint = new Paint();
	}

	public LettersSelectionBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Like the other constructors, this one registers the touch listener and creates the paint.
		setOnTouchListener(this);
		viewWidth = getWidth();
		viewHeight = getHeight();

		paint = new Paint();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
		viewWidth = newWidth;
		viewHeight = newHeight;
		// Integer division: a 545 px tall view gives 20 px cells, which leaves 5 px at the bottom
		// that map to no cell.
		cellHeight = viewHeight / 27;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 * android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (cellHeight != 0) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			Logger.debugMessage(x + " " + y);
			final int action = event.getAction();

			if ((x >= 0) && (x <= viewWidth) && (y >= 0) && (y <= viewHeight)) {
				// Example with 20 px cells: y = 45 gives offset 2, shown as 'C'; y = 545 passes
				// the bounds check but gives offset 27, which the next check drops.
				int offset = y / cellHeight;
				if (offset >= 0 && offset < 27) {
					char letterNtersted = 0;
					if (offset == 0 ) {
						letterNtersted = 'A';
					} else if (offset == 26 ){
						letterNtersted = '#';
					}else{
						// Offsets 1 to 25 map to 'B' to 'Z' by character code, where 65 is 'A'.
						letterNtersted = (char) (65 +  offset);
					}

					if ((currentLetter != letterNtersted) || (action == MotionEvent.ACTION_DOWN)){
						currentLetter = letterNtersted;

						if (listener != null) {
							listener.onCharEntered(currentLetter, y);
						}
					}
				}
			}
			// Checked even when the touch is outside the strip, so dragging off and releasing
			// still ends the pick.
			if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL) ) {

				currentLetter = 0;
				final KeyInputListener dummy = listener;
				final char letter = currentLetter;
				if (dummy != null) {
					dummy.onDone();
				}
			}

		}
		// The event is always consumed so the view keeps getting the move and up events of the
		// gesture.
		return true;
	}
	public final void setOnLetterSelectedListener(KeyInputListener listener) {
		this.listener = listener;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawColor(Color.parseColor("#00000000"));
		int height = getHeight();
		int width = getWidth();

		int singleHeight = height / letters.length; // 根据长度算出每个字母的高度
		for (int i = 0; i < letters.length; i++) {
			// The paint is reset at the end of each pass, so size, colour, bold and anti-aliasing
			// are set again for every letter.
			paint.setTextSize(getContext().getResources().getDimensionPixelOffset(R.dimen.letter_bar_textsize));
			paint.setColor(textColor);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits at the bottom of cell i, so letter 0 has its baseline at
			// singleHeight.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			paint.reset();
		}
	}
}
