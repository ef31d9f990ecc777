package com.brinotro.jjg.teacher.ui.fragment;

import android.view.View;

final class ChatRefreshClickListener implements View.OnClickListener {
    final ChatSessionFragment fragment;

    ChatRefreshClickListener(ChatSessionFragment chatsessionfragment) {
        fragment = chatsessionfragment;
    }

    @Override
    public final void onClick(View view) {
        // Delegates to an accessor on ChatSessionFragment; the refresh logic lives there.
        ChatSessionFragment.access$4100(fragment);
    }

}
