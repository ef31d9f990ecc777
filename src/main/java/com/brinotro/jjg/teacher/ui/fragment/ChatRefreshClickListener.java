package com.brinotro.jjg.teacher.ui.fragment;

import android.view.View;

final class ChatRefreshClickListener implements View.OnClickListener {
    final ChatSessionFragment fragment;

    ChatRefreshClickListener(ChatSessionFragment chatsessionfragment) {
        fragment = chatsessionfragment;
    }

    @Override
    public final void onClick(View view) {
        // Delegates to ChatSessionFragment, which opens the contact selection for a new chat.
        fragment.startChat();
    }

}
