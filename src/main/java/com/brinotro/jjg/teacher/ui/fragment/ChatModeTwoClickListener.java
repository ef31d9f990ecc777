package com.brinotro.jjg.teacher.ui.fragment;

import android.view.View;

final class ChatModeTwoClickListener implements View.OnClickListener {
    final ChatSessionFragment fragment;

    ChatModeTwoClickListener(ChatSessionFragment chatsessionfragment) {
        fragment = chatsessionfragment;
    }

    @Override
    public final void onClick(View view) {
        ChatSessionFragment.access$3100(fragment);
        if (fragment.uiState == 2) {
            fragment.updateModeUi();
        } else {
            // isUserType is set before loading so ChatLoadFlagCallback can stop paging on success.
            fragment.uiState = 2;
            fragment.isUserType = true;
            fragment.sessionAdapter.reset();
            fragment.progressView.show();
            fragment.updateModeUi();
            ChatSessionFragment.access$3400(fragment);
        }
    }

}
