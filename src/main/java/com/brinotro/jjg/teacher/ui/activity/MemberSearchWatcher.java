/*
 * Filters the member list as the search box changes: after each edit the trimmed text either
 * resets the filter when it is empty or is passed to the activity as the keyword.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class MemberSearchWatcher implements TextWatcher {

    final MemberManageActivity activity;

    MemberSearchWatcher(MemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        // Whitespace-only input counts as empty after trim, so "  " resets the filter.
        if (keyword == null || keyword.length() == 0) {
            activity.resetFilter();
        } else {
            activity.onSearchTextChanged(keyword);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
