package com.brinotro.jjg.teacher.ui.emoji;

import android.content.Context;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.exception.AppException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the emoji of the emoji asset, in file order, so an entry's index is its place on the
 * expression pages. A line is a unicode code point in hex, optionally followed by the hex of the
 * older private-use code (e415) that some phones send for the same face; the picture is the
 * drawable named "emoji_" plus the code point. Unicode emoji (type 5) are typed as the character
 * itself, code emoji (type 2) travel as "0xe415;" text.
 */
public final class EmojiManager {
	/**
	 * Built eagerly but empty until load runs; before that every count is 0 and every lookup gives
	 * 0.
	 */
	private static EmojiManager INSTANCE = new EmojiManager();

	private List unicodeTexts = new ArrayList();
	private List unicodeResources = new ArrayList();
	private List codeResources = new ArrayList();
	private Map resourceByCodePoint = new HashMap();
	private Map resourceByCode = new HashMap();

	/**
	 * EmojiSpanHelper.init calls it once, behind its initialized flag. A read failure is rethrown as
	 * AppException 40000.
	 */
	public static final synchronized void load() {
		// The app context must be set before the first call.
		Context context = JJGApp.appContext;
		String s = null;
		try {
			InputStream is = context.getAssets().open("emotions/emoji.txt");
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			while ((s = br.readLine()) != null) {
				String[] fields = s.trim().toLowerCase().split("\\s+");
				// A blank line splits to one empty field and is skipped.
				if (fields[0].length() == 0) {
					continue;
				}
				// A missing drawable gives 0, which callers treat as "no image".
				Integer resource = context.getResources().getIdentifier("emoji_" + fields[0], "drawable",
						context.getPackageName());
				INSTANCE.unicodeTexts.add("0x" + fields[0]);
				INSTANCE.unicodeResources.add(resource);
				// Keyed by the parsed number, e.g. "1f604" gives 128516. A field that is not hex
				// throws NumberFormatException, which the IOException catch does not take.
				INSTANCE.resourceByCodePoint.put(Integer.parseInt(fields[0], 16), resource);
				if (fields.length > 1) {
					// Only lines with a second field join this list, so code indexes differ from
					// unicode indexes for the same face.
					INSTANCE.codeResources.add(resource);
					INSTANCE.resourceByCode.put("0x" + fields[1] + ";", resource);
				}
			}
			br.close();
		} catch (IOException e) {
			throw new AppException(40000, e);
		}
	}

	public static EmojiManager getInstance() {
		return INSTANCE;
	}

	public final int getUnicodeEmojiCount() {
		return unicodeTexts.size();
	}

	/**
	 * The code point as "0x" and its hex digits, e.g. "0x1f604"; the id must be below the count.
	 */
	public final String getUnicodeEmojiText(int id) {
		return (String) unicodeTexts.get(id);
	}

	public final int getUnicodeEmojiResource(int id) {
		return (Integer) unicodeResources.get(id);
	}

	public final int getCodeEmojiCount() {
		return codeResources.size();
	}

	public final int getCodeEmojiResource(int id) {
		return (Integer) codeResources.get(id);
	}

	/**
	 * The drawable of a "0xe415;" code in any letter case, 0 if unknown.
	 */
	public final int getResourceForCode(String code) {
		// Keys were stored in lower case. A null code throws.
		Integer resource = (Integer) resourceByCode.get(code.toLowerCase());
		return resource != null ? resource : 0;
	}

	public final int getResourceForCodePoint(Integer codePoint) {
		Integer resource = (Integer) resourceByCodePoint.get(codePoint);
		return resource != null ? resource : 0;
	}

	/**
	 * The "0xe415;" text for a private-use character that stands for a known code emoji, or null,
	 * so that the code pattern finds it.
	 */
	public final String getReplacement(char c) {
		// toHexString gives lower-case digits with no leading zeros, e.g. U+E415 gives "0xe415;".
		// A code in the file written with leading zeros never matches.
		String code = "0x" + Integer.toHexString(c) + ";";
		return resourceByCode.containsKey(code) ? code : null;
	}
}
