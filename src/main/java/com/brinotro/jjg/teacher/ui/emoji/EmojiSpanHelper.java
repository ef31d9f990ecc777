/*
 * Turns text into spannable text in which emoji and code sequences show as images, and answers
 * count, text and resource lookups by type code and index. Matching runs in two passes. The first
 * is a code-point pattern whose hits go to getResourceForCodePoint. The second is a pattern for
 * text from 0xe to a semicolon, whose hits go to getResourceForCode. Each hit with a nonzero
 * resource gets an EmojiImageSpan sized to the text. applySpans changes an editable builder in
 * place, while toEmojiSpannable first swaps characters through getReplacement and builds a new
 * SpannableString.
 */
package com.brinotro.jjg.teacher.ui.emoji;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmojiSpanHelper {

	/**
	 * It is synchronized and sets the flag first, so repeated calls load each source only once.
	 * EmotionList.load appends, so a second load would duplicate its entries.
	 */
	public static final synchronized void init() {
		if (!initialized) {
			initialized = true;
			EmojiManager.load();
			EmotionList.load();
		}
	}

	/**
	 * Types 2 and 5 count code and Unicode emoji in EmojiManager, and type 3 counts EmotionList
	 * lines. Any other type gives 0.
	 */
	public static int getCountForType(int i) {
		int j = 0;
		if (i == 2)
			j = EmojiManager.getInstance().getCodeEmojiCount();
		else if (i == 5)
			j = EmojiManager.getInstance().getUnicodeEmojiCount();
		else if (i == 3)
			j = EmotionList.getInstance().getCount();
		return j;
	}

	public static String getEmotionText(int i) {
		return EmotionList.getInstance().getEmotion(i);
	}

	/**
	 * Only types 5 and 3 have text; other types give an empty string, not null.
	 */
	public static String getEmotionTextForType(int i, int j) {
		String s = "";
		if (i == 5)
			s = EmojiManager.getInstance().getUnicodeEmojiText(j);
		else if (i == 3)
			s = EmotionList.getInstance().getEmotion(j);
		return s;
	}

	/**
	 * 0 means no resource, which the span passes also skip; type 4 gives 0 here.
	 */
	public static int getEmotionResource(int i, int j) {
		int k = 0;
		if (i == 2)
			k = EmojiManager.getInstance().getCodeEmojiResource(j);
		else if (i == 4) {
			k = 0;
		} else if (i == 5) {
			k = EmojiManager.getInstance().getUnicodeEmojiResource(j);
		}
		return k;
	}

	/**
	 * Flag 2 is CASE_INSENSITIVE, so the second pattern takes text from 0xe or 0xE lazily up to
	 * the nearest semicolon.
	 */
	public static void applySpans(
			SpannableStringBuilder spannablestringbuilder, float f) {
		Pattern pattern = Pattern
				.compile(
						"[\ud800\udc00-\ud83c\udd9b]|([\ud800\udde8-\ud83c\uddfa][\ud800\udde7-\ud83c\uddfa])|[\ud83c\ude01-\udbff\udfff]|([\u2122-\u3299]\ufe0f)|([#-9]\u20e3)",
						0);
		Pattern pattern2 = Pattern.compile("(0xe.+?;)", 2);
		// The code-point pass runs before the code-text pass. An exception in either is only
		// logged, and spans already set stay in place.
		try {
			applySpanMatches(spannablestringbuilder, 4, pattern, f);
			applySpanMatches(spannablestringbuilder, 2, pattern2, f);
		} catch (Exception e) {
			Logger.errorWithException(e);
		}
	}

	/**
	 * setSpan leaves the characters untouched, so the matcher's positions stay valid while spans
	 * are added during the search.
	 */
	private static void applySpanMatches(
			SpannableStringBuilder spannablestringbuilder, int i,
			Pattern pattern, float f) {
		Matcher matcher = pattern.matcher(spannablestringbuilder);
		Integer integer;
		for (; matcher.find(); integer = null) {
			String s = matcher.group();
			if (matcher.start() < 0)
				continue;
			int k = 0;
			if (i == 2)
				k = EmojiManager.getInstance().getResourceForCode(s);
			else {
				// For a two-character sequence ending in U+FE0F or U+20E3, the first code point is
				// used. Otherwise codePointAt on the full text at the match start joins a
				// surrogate pair into one code point.
				if (Pattern.compile("([\u00a9-\u2b50]\ufe0f)|([#-9]\u20e3)")
						.matcher(s).matches())
					integer = Integer.valueOf(s.codePointAt(0));
				else
					integer = Integer.valueOf(spannablestringbuilder
							.toString().codePointAt(matcher.start()));
				k = EmojiManager.getInstance().getResourceForCodePoint(integer);
			}
			if (k != 0) {
				Drawable drawable = JJGApp.appContext.getResources()
						.getDrawable(k);
				// The image is a square of the text size, truncated to int; 42.7 gives 42 by 42.
				drawable.setBounds(0, 0, (int) f, (int) f);
				EmojiImageSpan emojiimagespan = new EmojiImageSpan(drawable);
				int l = matcher.start() + s.length();
				// 17 is SPAN_INCLUSIVE_EXCLUSIVE, and the span covers exactly the matched
				// characters.
				spannablestringbuilder.setSpan(emojiimagespan,
						matcher.start(), l, 17);
			}
		}
	}

	/**
	 * Returns null for null input. The text comes from replaceEmotionCodes, so its length may
	 * differ from the input's.
	 */
	public static SpannableString toEmojiSpannable(CharSequence charsequence,
			float f) {
		SpannableString spannablestring;
		String s;
		if (charsequence == null)
			spannablestring = null;
		else {
			s = replaceEmotionCodes(charsequence.toString());
			spannablestring = new SpannableString(s);
			Pattern pattern = Pattern
					.compile(
							"[\\uD83C\\uDC04-\\uD83C\\uDD9A]|([\\uD83C\\uDDE8-\\uD83C\\uDDFA][\\uD83C\\uDDE7-\\uD83C\\uDDFA])|[\\uD83C\\uDE01-\\uD83D\\uDEC0]|([\u2122-\u3299]\ufe0f)|([#-9]\u20e3)",
							0);
			Pattern pattern1 = Pattern.compile("(0xe.+?;)", 2);
			try {
				// Same order and error handling as applySpans, but on a new SpannableString whose
				// text is fixed.
				applySpanMatchesToString(spannablestring, 4, pattern, f);
				applySpanMatchesToString(spannablestring, 2, pattern1, f);
			} catch (Exception exception) {
				Logger.errorWithException(exception);
			}
		}
		return spannablestring;
	}

	/**
	 * Same lookup as applySpanMatches, with its own pattern for the symbol-plus-suffix case.
	 */
	private static void applySpanMatchesToString(SpannableString spannablestring,
			int i, Pattern pattern, float f) {
		Matcher matcher = pattern.matcher(spannablestring);
		Integer integer;
		for (; matcher.find(); integer = null) {
			String s = matcher.group();
			if (matcher.start() < 0)
				continue;
			int k = 0;
			if (i == 2)
				k = EmojiManager.getInstance().getResourceForCode(s);
			else {
				if (Pattern.compile("([\u2122-\u3299]\ufe0f)|([#-9]\u20e3)")
						.matcher(s).matches())
					integer = Integer.valueOf(s.codePointAt(0));
				else
					integer = Integer.valueOf(spannablestring
							.toString().codePointAt(matcher.start()));
				k = EmojiManager.getInstance().getResourceForCodePoint(integer);
			}
			if (k != 0) {
				Drawable drawable = JJGApp.appContext.getResources()
						.getDrawable(k);
				drawable.setBounds(0, 0, (int) f, (int) f);
				EmojiImageSpan emojiimagespan = new EmojiImageSpan(drawable);
				int l = matcher.start() + s.length();
				spannablestring.setSpan(emojiimagespan,
						matcher.start(), l, 17);
			}
		}
	}

	/**
	 * The loop walks the original string, so characters brought in by a replacement are not looked
	 * up. Each replace changes every occurrence in the current result.
	 */
	private static String replaceEmotionCodes(String s) {
		String s1 = s.toString();
		int i = s.length();
		for (int j = 0; j < i; j++) {
			char c = s.charAt(j);
			String s2 = EmojiManager.getInstance().getReplacement(c);
			if (s2 != null)
				s1 = s1.replace(String.valueOf(c), s2);
		}

		return s1;
	}

	/**
	 * Uses the view's text size in pixels as the image size. If building the spans throws
	 * IndexOutOfBoundsException, the plain text is shown instead.
	 */
	public static void setEmojiText(TextView textview, CharSequence charsequence) {
		try {
			textview.setText(toEmojiSpannable(charsequence, textview
					.getTextSize()));
		} catch (IndexOutOfBoundsException indexoutofboundsexception) {
			textview.setText(charsequence);
		}
	}

	/**
	 * Set by init; it is static, so one flag serves the whole app.
	 */
	public static boolean initialized = false;

}
