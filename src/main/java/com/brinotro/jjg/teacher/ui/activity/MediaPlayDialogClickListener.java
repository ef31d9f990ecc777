/*
 * Handles a choice in the media play dialog. Only option 0 does any work, and the dialog is
 * dismissed for every option.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

import java.io.File;

final class MediaPlayDialogClickListener implements DialogInterface.OnClickListener {
    final StreamingMediaPlayActivity activity;
    
    MediaPlayDialogClickListener(StreamingMediaPlayActivity streamingMediaPlayActivity) {
        this.activity = streamingMediaPlayActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            // If a file for this URL already exists in the cache, the file task runs directly;
            // otherwise the activity's showForbiddenCheck step runs instead.
            String cachedData = activity.videoCache.findExistingFile(activity.videoUrl);
            if (cachedData != null) {
                StreamingMediaPlayActivity.runVideoFileTask(activity);
                break;
            }
            StreamingMediaPlayActivity.showForbiddenCheck(activity);
            break;
        }
        dialog.dismiss();
    }
}
