package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.entity.ChatEntry;

/**
 * A long press opens the entry menu (copy text, save image or video) of a supported chat entry.
 */
final class ChatItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final ChatActivity activity;

    ChatItemLongClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View v, int index, long id) {
        // The list position is offset by one from the adapter index, so position 0 is not an
        // entry.
        if (index <= 0 || index > this.activity.chatAdapter.getCount()) {
            return true;
        }
        ChatEntry polled = (ChatEntry) this.activity.chatAdapter.getItem(index - 1);
        if (polled == null || !polled.isSupported()) {
            // Returning false for unsupported entries lets the long press fall through to the
            // default handling.
            return false;
        }
        this.activity.showEntryMenu(polled);
        return true;
    }

}
