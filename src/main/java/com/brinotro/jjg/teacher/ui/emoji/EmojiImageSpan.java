/*
 * Draws an emoji drawable as an ImageSpan and keeps its own reference to it. draw places the image
 * itself by translating the canvas.
 */
package com.brinotro.jjg.teacher.ui.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class EmojiImageSpan extends ImageSpan {
	private Drawable drawable;
	
	public EmojiImageSpan(Drawable drawable) {
		// 1 is ImageSpan.ALIGN_BASELINE, which draw checks through mVerticalAlignment.
		super(drawable, 1);
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }
    
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
		Drawable b = drawable;
        canvas.save();
        // Puts the drawable's bottom on the line bottom. For example, bottom 40 with bounds bottom
        // 32 gives 8, and a descent of 7 then lowers that to 1.
        int transY = bottom - b.getBounds().bottom;
        // With baseline alignment, lift the image by the descent when the text has letters or digits
        if (mVerticalAlignment == ALIGN_BASELINE) {
        	int length = text.length(); 
			for (int i = 0; i < length; i++) {
				if (Character.isLetterOrDigit(text.charAt(i))) {
					transY -= paint.getFontMetricsInt().descent;
					break;
				}
			}
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
