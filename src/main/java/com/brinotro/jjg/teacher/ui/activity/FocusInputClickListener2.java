/*
 * Dialog button handler that returns focus to the group-name field. It selects the text and opens
 * the soft keyboard before dismissing the dialog.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class FocusInputClickListener2 implements DialogInterface.OnClickListener {
    
    final CreateGroupCallback callback;
    
    FocusInputClickListener2(CreateGroupCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.activity.nameInput.requestFocus();
        // Selecting all the text lets the user overwrite the rejected name in one go.
        callback.activity.nameInput.selectAll();
        InputMethodManager imm = (InputMethodManager) callback.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested for the focused field with flags 0, then the dialog is
        // dismissed.
        imm.showSoftInput(callback.activity.nameInput, 0);
        dialog.dismiss();
    }
}
