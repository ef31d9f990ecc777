/*
 * Flips the fragment's state between 1 and 2 on each click, then refreshes the search state UI.
 */
package com.brinotro.jjg.teacher.ui.fragment;

import android.view.View;

final class ChatModeToggleListener implements View.OnClickListener {
    final ChatSessionFragment fragment;

    ChatModeToggleListener(ChatSessionFragment chatsessionfragment) {
        fragment = chatsessionfragment;
    }

    @Override
    public final void onClick(View view) {
        // Any value other than 1, including 0, becomes 1.
        if (fragment.state == 1)
            fragment.state = 2;
        else
            fragment.state = 1;
        fragment.updateSearchState();
    }

}
