/*
 * Clear button handler that resets the fragment's search state, then empties the search input
 * field.
 */
package com.brinotro.jjg.teacher.ui.fragment;

import android.view.View;

final class ChatClearInputListener implements View.OnClickListener {
    final ChatSessionFragment fragment;

    ChatClearInputListener(ChatSessionFragment chatsessionfragment) {
        fragment = chatsessionfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.resetSearch();
        fragment.searchInput.setText("");
    }

}
