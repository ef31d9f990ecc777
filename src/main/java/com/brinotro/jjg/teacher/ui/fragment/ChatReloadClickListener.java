package com.brinotro.jjg.teacher.ui.fragment;

import android.view.View;

final class ChatReloadClickListener implements View.OnClickListener {
    final ChatSessionFragment fragment;

    ChatReloadClickListener(ChatSessionFragment chatsessionfragment) {
        fragment = chatsessionfragment;
    }

    @Override
    public final void onClick(View view) {
        // Reload and retry both call reload, so they behave the same.
        fragment.reload();
    }

}
