/*
 * Toggles playback of the recorded voice clip: an existing player is paused or resumed, with the
 * icon and label switched to the opposite action. With no player, playRecording is called instead.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.R;

final class ChatVoicePlayListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatVoicePlayListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        if (activity.mediaPlayer != null) {
            if (activity.mediaPlayer.isPlaying()) {
                activity.mediaPlayer.pause();
                // While paused, the icon and text offer play; while playing, they offer pause.
                activity.playIcon.setImageResource(R.drawable.ic_play);
                activity.playStatusText.setText(R.string.chat_text_play);
            } else {
                activity.mediaPlayer.start();
                activity.playIcon.setImageResource(R.drawable.ic_pause);
                activity.playStatusText.setText(R.string.chat_text_pause);
            }
        } else {
            activity.playRecording();
        }
    }
}
