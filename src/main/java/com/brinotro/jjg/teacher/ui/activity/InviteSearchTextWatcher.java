/*
 * Drives the contact search from the search field. After each edit, empty trimmed text resets the
 * search; any other text shows the clear button and searches for it. The before and on-change
 * hooks do nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class InviteSearchTextWatcher implements TextWatcher {
    final InviteContactListActivity activity;

    private InviteSearchTextWatcher(InviteContactListActivity activity) {
        this.activity = activity;
    }

    InviteSearchTextWatcher(InviteContactListActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String key = s.toString().trim();
        // Whitespace-only text counts as empty, e.g. "  " trims to "" and resets the search.
        if (key==null || key.length()==0) {
            InviteContactListActivity.resetSearch(activity);
        } else {
            activity.clearSearchButton.setVisibility(View.VISIBLE);
            InviteContactListActivity.searchContacts(activity, key);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
            int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

}
