/*
 * Click listener that asks the input method manager to show the soft keyboard for the fragment's
 * search field.
 */
package com.brinotro.jjg.teacher.ui.fragment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ChatShowKeyboardListener implements View.OnClickListener {
    final ChatSessionFragment fragment;

    ChatShowKeyboardListener(ChatSessionFragment chatsessionfragment) {
        fragment = chatsessionfragment;
    }

    /**
     * The literal "input_method" is Context.INPUT_METHOD_SERVICE, and flag 1 is
     * InputMethodManager.SHOW_IMPLICIT.
     */
    @Override
    public final void onClick(View view) {
        ((InputMethodManager) fragment.getActivity().getSystemService("input_method")).showSoftInput(fragment.searchInput, 1);
    }

}
