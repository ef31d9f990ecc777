/*
 * Handles the keyboard action in the place field: action 3 (IME_ACTION_SEARCH) stores the trimmed
 * text as the place name and starts a search with it.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchActionListener implements TextView.OnEditorActionListener {
    final PublishPlaceActivity owner;

    SearchActionListener(PublishPlaceActivity activity) {
        this.owner = activity;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == 3) {
            String text = "";
            if (v.getText() != null) {
                text = v.getText().toString().trim();
            }
            this.owner.placeName = text;
            PublishPlaceActivity.searchPlaces(this.owner, text);
            handled = true;
        }
        // Other actions return false so the system handles them as usual.
        return handled;
    }
}
