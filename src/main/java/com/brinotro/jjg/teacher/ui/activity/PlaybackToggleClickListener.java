/*
 * Play/pause toggle for the video preview in AfterCameraActivity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * Toggles video playback on play/pause button click.
 */
final class PlaybackToggleClickListener implements View.OnClickListener {
    final AfterCameraActivity activity;

    PlaybackToggleClickListener(AfterCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Starting hides both the cover image and the play button; pausing shows only the play
        // button again, so the cover stays hidden after the first start.
        if (!activity.videoView.isPlaying()) {
            activity.videoView.start();
            activity.coverImage.setVisibility(View.GONE);
            activity.playButton.setVisibility(View.GONE);
        } else {
            activity.videoView.pause();
            activity.playButton.setVisibility(View.VISIBLE);
        }
    }
}
