/*
 * Handles the play button. In player state 3 it starts playback and hides the controls, and in any
 * other state it asks the activity to replay.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class PlayButtonClickListener implements android.view.View.OnClickListener {
    final StreamingMediaPlayActivity activity;
    
    PlayButtonClickListener(StreamingMediaPlayActivity streamingMediaPlayActivity) {
        this.activity = streamingMediaPlayActivity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.playerState == 3) {
            StreamingMediaPlayActivity.startPlayback(activity);
            activity.hideControls();
        } else {
            activity.replay();
        }
    }
}
