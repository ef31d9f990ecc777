/*
 * Runs a place search on every text change in the search field: non-blank text becomes the place
 * name and is searched, while blank text cancels the lookup, clears the name and hides the footer.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.brinotro.jjg.teacher.JJGApp;

final class SearchTextWatcher2 implements TextWatcher {
    final PublishPlaceActivity owner;

    SearchTextWatcher2(PublishPlaceActivity activity) {
        this.owner = activity;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void afterTextChanged(Editable s) {
        String text = "";
        if (s != null) {
            text = s.toString().trim();
        }
        if (text.length() > 0) {
            this.owner.placeName = text;
            PublishPlaceActivity.searchPlaces(this.owner, text);
            return;
        }
        // Whitespace-only input counts as blank because the text was trimmed first.
        this.owner.cancelLookup();
        this.owner.placeName = "";
        JJGApp.handler.post(new HideProgressRunnable(this));
    }
}
