/*
 * Starts playback on click and hides the play button and cover. A set playing flag resumes the
 * view directly. Otherwise playback is reset and the video is prepared on the first play, started
 * on later ones, or downloaded when no local file exists and localVideo is false.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class VideoPlayClickListener implements View.OnClickListener {

    VideoPlayClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.playing) {
            this.activity.videoView.start();
            this.activity.playButton.setVisibility(View.GONE);
            this.activity.coverView.setVisibility(View.GONE);
        } else {
            VideoPlayActivity.resetPlayback(this.activity);
            this.activity.playButton.setVisibility(View.GONE);
            this.activity.coverView.setVisibility(View.GONE);
            if (this.activity.fileStore.findExistingFile(this.activity.videoKey) != null || this.activity.localVideo) {
                // playCount lets prepareVideo run only once; later clicks just call start.
                if (this.activity.playCount == 0) {
                    ++this.activity.playCount;
                    this.activity.prepareVideo();
                } else {
                    this.activity.videoView.start();
                }
            } else {
                this.activity.downloadVideo();
            }
        }
    }

    final VideoPlayActivity activity;
}
