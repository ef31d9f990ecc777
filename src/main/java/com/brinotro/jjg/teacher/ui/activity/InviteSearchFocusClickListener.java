/*
 * Asks the input method manager to show the keyboard for the search field on click. SHOW_IMPLICIT
 * marks the request as not made directly by the user, so the system may ignore it or hide the
 * keyboard more readily.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class InviteSearchFocusClickListener implements View.OnClickListener {
    final InviteContactListActivity activity;


    InviteSearchFocusClickListener(InviteContactListActivity inviteContactListActivity) {
        activity = inviteContactListActivity;
    }

    @Override
    public final void onClick(View v) {
        //! InputMethodManager, the system service for managing input methods.
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.searchEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
