/*
 * Opens the fragment's class menu on click, but only when the class table holds at least one
 * entry.
 */
package com.brinotro.jjg.teacher.ui.fragment;

import android.view.View;

final class ChatGroupClickListener implements View.OnClickListener {
    final ChatSessionFragment fragment;

    ChatGroupClickListener(ChatSessionFragment chatsessionfragment) {
        fragment = chatsessionfragment;
    }

    @Override
    public final void onClick(View view) {
        // An empty class list makes the click a no-op instead of opening an empty menu.
        if (com.brinotro.jjg.teacher.dao.ClassEntityDao.listAll().size() == 0)
            return;
        fragment.showClassMenu();
    }

}
