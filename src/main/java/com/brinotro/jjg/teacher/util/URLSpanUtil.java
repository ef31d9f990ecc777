/*
 * Rewrites the URL spans of a TextView's Spannable text in place. removeUnderline replaces each
 * span with a URLSpanNoUnderline for the same URL. replaceUrlSpans replaces each with a
 * UrlClickableSpan that reports clicks to the given listener. Text that is not Spannable is left
 * unchanged.
 */
package com.brinotro.jjg.teacher.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.brinotro.jjg.teacher.link.LinkClickListener;

public final class URLSpanUtil {
	
	public static void removeUnderline(TextView tv) {
		if (tv.getText() instanceof Spannable) {
			Spannable s = (Spannable) tv.getText();
			URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
			for (URLSpan span : spans) {
				// The bounds are read before removeSpan, because a span that has been removed no
				// longer has a position.
				int start = s.getSpanStart(span);
				int end = s.getSpanEnd(span);
				s.removeSpan(span);
				span = new URLSpanNoUnderline(span.getURL());
				s.setSpan(span, start, end, 0);
			}
		}
	}
	
	public static void replaceUrlSpans(Context context, TextView tv, LinkClickListener linkClickListener) {
		if (tv.getText() instanceof Spannable) {
			Spannable s = (Spannable) tv.getText();
			URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
			for (URLSpan span : spans) {
				String url = span.getURL();
				int start = s.getSpanStart(span);
				int end = s.getSpanEnd(span);
				s.removeSpan(span);
				// Each new span covers exactly the old span's range, and the exclusive flags keep
				// it from growing over text inserted at either end.
				s.setSpan(new UrlClickableSpan(context, url, linkClickListener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

}
