/*
 * Click listener that retries by calling the fragment's reload method.
 */
package com.brinotro.jjg.teacher.ui.fragment;

import android.view.View;

final class ChatRetryClickListener implements View.OnClickListener {
    final ChatSessionFragment fragment;

    ChatRetryClickListener(ChatSessionFragment chatsessionfragment) {
        fragment = chatsessionfragment;
    }

    @Override
    public final void onClick(View view) {
        // Same action as the reload button.
        fragment.reload();
    }

}
