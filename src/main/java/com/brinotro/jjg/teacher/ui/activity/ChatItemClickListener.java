/*
 * Opens a clicked chat entry according to its type. Unsupported entries start an update check,
 * type 4 plays a video, type 2 shows a photo, and type 3 plays through a VoiceClickListener. Other
 * types do nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.entity.ChatEntry;
import com.brinotro.jjg.teacher.ui.adapter.VoiceClickListener;
import com.brinotro.jjg.teacher.util.UpdateChecker;

import java.util.Objects;

final class ChatItemClickListener implements AdapterView.OnItemClickListener {
    final ChatActivity activity;

    ChatItemClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView av, View view, int position, long id) {
        // List positions are one ahead of adapter indexes, and position 0 is skipped. For example,
        // position 1 opens adapter item 0.
        if (position > 0 && position <= activity.chatAdapter.getCount()) {
            ChatEntry entry = (ChatEntry) activity.chatAdapter.getItem(position - 1);
            if (entry != null) {
                if (!entry.isSupported()) {
                    UpdateChecker.checkUpdate(activity, false);
                }
                else if (entry.type == 4) {
                    activity.playVideo(entry);
                }
                else if (entry.type == 2) {
                    activity.viewPhoto(entry);
                }
                else if (entry.type == 3) {
                    // Gets the list position rather than the adapter index.
                    VoiceClickListener voiceClick = new VoiceClickListener(
                            Objects.requireNonNull(activity.chatAdapter), entry.id, entry.content, position, entry.len);
                    voiceClick.onClick(view);
                }
            }
        }
    }
}
