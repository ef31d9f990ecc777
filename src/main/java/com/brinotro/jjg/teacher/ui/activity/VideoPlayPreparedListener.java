/*
 * Starts the media player as soon as it reports prepared; a null player is skipped.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.media.MediaPlayer;

final class VideoPlayPreparedListener implements MediaPlayer.OnPreparedListener {

    VideoPlayPreparedListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        if (mp != null) {
            mp.start();
        }
    }

    final VideoPlayActivity activity;
}
