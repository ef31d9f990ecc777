/*
 * Receives the result of the audio download started by AudioPlayer.play and closes the loading
 * dialog. On status 0 it looks up the cached file for the player's current url and plays it
 * through playFile. Any other status goes with its exception to the activity's dispatchRequest.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.util.Logger;

final class AudioLoadListener implements TaskCallback {

    final AudioPlayer owner;

    AudioLoadListener(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int status, AppException ex, Bundle result) {
        owner.activity.dismissDialog();
        if (status == 0) {
            try {
                // The url read here is whatever currentUrl holds when the result arrives, not one
                // captured when the download began.
                String existingPath = owner.cache.findExistingFile(owner.currentUrl);
                // A null path here means no cached file exists for the current url, so
                // nothing is played.
                if (existingPath == null) {
                    Logger.error("audioOnClickHandle no cached file for current url");
                    return;
                }
                owner.playFile(existingPath);
            } catch (IllegalStateException e) {
                Logger.error("audioOnClickHandle IllegalStateException");
            }
        } else {
            owner.activity.dispatchRequest(status, ex, 0);
        }
    }

}
