/*
 * A URL link span that keeps the base link styling but switches underlining off after the base
 * class has applied it.
 */
package com.brinotro.jjg.teacher.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

class URLSpanNoUnderline extends URLSpan {

	public URLSpanNoUnderline(String url) {
		super(url);
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}

}
