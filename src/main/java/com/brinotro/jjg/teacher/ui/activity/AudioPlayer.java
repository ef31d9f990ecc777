/*
 * Plays one timeline audio clip at a time and reports its state to a ChatCallback adapter. play
 * resolves an http url to a cached file through AudioStorage, or downloads it first and lets
 * AudioLoadListener call back into playFile. A second play on the same url toggles pause and
 * resume. While playing, a ProgressTicker on the shared handler reports remaining seconds, and
 * stop, also run on completion, releases the player and reports the stopped state.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.media.AudioStorage;
import com.brinotro.jjg.teacher.request.UserRequest;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.adapter.ChatCallback;
import com.brinotro.jjg.teacher.util.Logger;

/**
 * Audio playback controller for the group timeline
 */
final class AudioPlayer implements MediaPlayer.OnCompletionListener {

    /**
     * State codes passed first to adapter.onRequestResult, together with the remaining seconds and
     * sourceTag; ProgressTicker reads progressState as well.
     */
    public final int progressState = 1;
    public final int pausedState = 2;
    public final int stoppedState = 3;

    final GroupTimelineActivity activity;
    ChatCallback adapter;
    AudioStorage cache;
    Handler handler;
    MediaPlayer player;
    Runnable progressTicker;
    String sourceTag;
    /**
     * Url of the clip last chosen. play compares against it to choose between toggling and
     * starting fresh, and AudioLoadListener reads it after a download.
     */
    String currentUrl;

    public AudioPlayer(GroupTimelineActivity activity, ChatCallback adapter) {
        this.activity = activity;
        this.cache = AudioStorage.getInstance();
        this.handler = JJGApp.handler;
        this.adapter = adapter;
    }

    /**
     * Toggle play/pause for the specified audio URL
     */
    public final void play(String url, String tag) {
        sourceTag = tag;
        boolean isSameUrl = false;

        // A tap on the url already held toggles playback; any other url becomes current and starts
        // from its file.
        if (currentUrl != null && currentUrl.equals(url)) {
            isSameUrl = true;
        } else {
            currentUrl = url;
        }

        String localPath = url;
        // Only urls starting with http go through the cache, and a cache miss gives null; anything
        // else is used as a local path unchanged.
        if (url.startsWith("http")) {
            localPath = cache.findExistingFile(url);
        }

        // The download runs as a task registered with the activity behind a loading dialog, and
        // AudioLoadListener plays the file once it arrives.
        if (localPath == null) {
            // Download audio file
            UserRequest request = new UserRequest(url);
            TaskHandle handle = TaskRunner.run(request, new AudioLoadListener(this));
            activity.addThread(handle);
            activity.runTaskWithDialog(R.string.word_loading_wait, handle);
        } else {
            try {
                if (isSameUrl) {
                    // Toggle playback
                    if (player != null && player.isPlaying()) {
                        if (player != null && player.isPlaying()) {
                            player.pause();
                            adapter.onRequestResult(pausedState, 0, sourceTag);
                            adapter.onRefresh();
                        }
                    } else {
                        // After stop or completion the player is null, so resuming the same url
                        // builds a new player that starts from the beginning.
                        if (player == null) {
                            Uri uri = Uri.parse(localPath);
                            player = MediaPlayer.create(activity, uri);
                            if (player == null) {
                                activity.toaster.showMessageRes(R.string.tip_load_audio_fail, Toast.LENGTH_LONG);
                                return;
                            }

                            player.setOnCompletionListener(this);
                        }

                        player.start();
                        updateProgress();
                    }
                } else {
                    playFile(localPath);
                }
            } catch (IllegalStateException ex) {
                Logger.error("IllegalStateException");
            }
        }
    }

    /**
     * Stop any existing playback
     */
    public final void stop() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }

            // Release happens even when not playing, so a paused player is freed too. The field is
            // nulled so that play and ProgressTicker see no player.
            player.release();
            player = null;

            if (progressTicker != null) {
                handler.removeCallbacks(progressTicker);
                progressTicker = null;
            }

            adapter.onRequestResult(stoppedState, 0, sourceTag);
            adapter.onRefresh();
        }
    }

    /**
     * Play the local audio file
     */
    final void playFile(String path) {
        // Any earlier player is reset and released first, so only one MediaPlayer is held.
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }

        Uri uri = Uri.parse(path);
        player = MediaPlayer.create(activity, uri);
        // MediaPlayer.create returns null when the uri cannot be prepared; that case only shows a
        // toast and leaves player null.
        if (player != null) {
            player.setOnCompletionListener(this); // Completion callback
            player.start();
            updateProgress();
        } else {
            activity.toaster.showMessageRes(R.string.tip_load_audio_fail, Toast.LENGTH_LONG);
        }
    }

    private void updateProgress() {
        // Reports the playing state with 0 seconds at once; the ticker posted below follows with
        // the real remaining time.
        adapter.onRequestResult(progressState, 0, sourceTag);

        if (progressTicker != null) {
            handler.removeCallbacks(progressTicker);
            progressTicker = null;
        }

        if (progressTicker == null) {
            progressTicker = new ProgressTicker(this);
        }

        handler.post(progressTicker);
        adapter.onRefresh();
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // Reaching the end of the clip goes through stop, so the player is released and the
        // adapter receives stoppedState.
        stop();
    }
}
