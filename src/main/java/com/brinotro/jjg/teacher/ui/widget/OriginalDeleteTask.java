/*
 * Background step for a video that is not cached locally. It first runs a ForbiddenCheckRequest
 * for the path, whose codes reach the activity through DeleteProgressListener. It then does the
 * same external copy and media-store insert as OriginalCopyTask.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.os.Bundle;

import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.request.ForbiddenCheckRequest;
import com.brinotro.jjg.teacher.util.FileUtil;
import com.brinotro.jjg.teacher.util.VideoUtil;

import java.io.IOException;

final class OriginalDeleteTask extends BackgroundTask {
    final PictureLongClickListener owner;

    OriginalDeleteTask(PictureLongClickListener owner, byte marker) {
        this(owner);
    }

    private OriginalDeleteTask(PictureLongClickListener owner) {
        this.owner = owner;
    }

    /**
     * This field is held so that cancel can reach the request started by run.
     */
    private ForbiddenCheckRequest task;

    @Override
    public final void run(Bundle param) throws IOException {
        task = new ForbiddenCheckRequest(owner.path, new DeleteProgressListener(this));
        task.execute(null);
        String videoPath = owner.manager.getExternalFilePath(owner.path);
        if (videoPath != null && videoPath.length() > 0) {
            if (!FileUtil.exists(videoPath)) {
                FileUtil.copyFile(videoPath, owner.manager.findExistingFile(owner.path));
                VideoUtil.insertIntoMediaStore(videoPath);
            }
        }
    }

    @Override
    public final void cancel() {
        super.cancel();
        // Only an unfinished request is released; the reference is then cleared.
        if (task != null && !task.isDone()) {
            task.release();
            task = null;
        }
    }
}
