package com.brinotro.jjg.teacher.ui.fragment;

import android.view.View;

final class ChatReloadClickListener implements View.OnClickListener {
    final ChatSessionFragment fragment;

    ChatReloadClickListener(ChatSessionFragment chatsessionfragment) {
        fragment = chatsessionfragment;
    }

    @Override
    public final void onClick(View view) {
        // Reload and retry both call access$4200, so they behave the same.
        ChatSessionFragment.access$4200(fragment);
    }

}
