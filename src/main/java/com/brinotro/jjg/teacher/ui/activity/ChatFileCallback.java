/*
 * Plays a voice message once its audio file download finishes, looking the file up in the cache by
 * activity.currentAudioUrl.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.util.Logger;

final class ChatFileCallback implements TaskCallback {

    final ChatActivity activity;

    ChatFileCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int resultCode, AppException error, Bundle result) {
        this.activity.dismissDialog();
        // Any non-zero code is reported through dispatchRequest with -1 as the message resource,
        // and nothing plays.
        if (resultCode != 0) {
            this.activity.dispatchRequest(resultCode, error, -1);
            return;
        }
        try {
            String voiceFile = this.activity.cacheManager.findExistingFile(this.activity.currentAudioUrl);
            this.activity.playAudioFile(voiceFile);
        } catch (IllegalStateException e) {
            Logger.error("IllegalStateException");
        }
    }
}
