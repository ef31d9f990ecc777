/*
 * Wraps another TextWatcher, which may be null, and forwards each callback to it after its own
 * work. beforeTextChanged clears textChanged, and onTextChanged sets it when characters were
 * inserted or removed. afterTextChanged reads the flag to strip every ImageSpan and call
 * EmojiSpanHelper.applySpans, then puts the cursor back.
 */
package com.brinotro.jjg.teacher.ui.emoji;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.brinotro.jjg.teacher.util.Logger;

public final class EmojiTextWatcher implements TextWatcher {

	private EditText editText;
	private TextWatcher delegate;

	public EmojiTextWatcher(EditText edittext, TextWatcher textwatcher) {
		textChanged = false;
		editText = edittext;
		delegate = textwatcher;
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
		textChanged = false;
		if (delegate != null)
			delegate.beforeTextChanged(charsequence, i, j, k);
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
		// Together the three tests set the flag whenever characters were removed (j) or added (k);
		// typing one letter gives j 0 and k 1.
		if (k > 0 && j == 0)
			textChanged = true;
		if (k == 0 && j > 0)
			textChanged = true;
		if (k > 0 && j > 0) {
			textChanged = true;
		}
		Logger.debugMessage((new StringBuilder()).append(charsequence).append(" ")
				.append(i).append(" ").append(j).append(" ").append(k).toString());
		if (delegate != null)
			delegate.onTextChanged(charsequence, i, j, k);
	}

	public final void afterTextChanged(Editable editable) {
		// The cursor is read before the spans are rebuilt and set again at the end.
		int i = editText.getSelectionStart();
		int j = editable.toString().length();
		if (textChanged) {
			if (editable instanceof SpannableStringBuilder) {
				// Drop the old image spans and rebuild them for the new text
				SpannableStringBuilder spannablestringbuilder = (SpannableStringBuilder) editable;
				// Every ImageSpan is removed, not only emoji ones, so no old span stays over
				// changed text.
				ImageSpan aimagespan[] = (ImageSpan[]) spannablestringbuilder
						.getSpans(0, editable.length(), android.text.style.ImageSpan.class);
				ImageSpan aimagespan1[] = aimagespan;
				int k = aimagespan1.length;
				for (int l = 0; l < k; l++) {
					ImageSpan imagespan = aimagespan1[l];
					spannablestringbuilder.removeSpan(imagespan);
				}

				EmojiSpanHelper.applySpans(spannablestringbuilder, editText
						.getTextSize());
			}
		}
		// i 0 with empty text sets the selection to 0; any other case restores i.
		if (i == 0 && j <= 0)
			editText.setSelection(j);
		else
			editText.setSelection(i);
		if (delegate != null)
			delegate.afterTextChanged(editable);
	}

	/**
	 * True only between an onTextChanged that saw an insertion or removal and the next
	 * beforeTextChanged.
	 */
	boolean textChanged;
}
