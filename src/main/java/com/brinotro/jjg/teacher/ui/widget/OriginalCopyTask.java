/*
 * Background step that copies a cached video into its external path when that file is not there
 * yet, then registers it with the media store. A null or empty external path skips everything, and
 * an IOException from the copy propagates out of run.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.os.Bundle;

import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.util.FileUtil;
import com.brinotro.jjg.teacher.util.VideoUtil;

import java.io.IOException;

final class OriginalCopyTask extends BackgroundTask {
    final PictureLongClickListener owner;

    OriginalCopyTask(PictureLongClickListener owner, byte marker) {
        this(owner);
    }

    private OriginalCopyTask(PictureLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run(Bundle param) throws IOException {
        String videoPath = owner.manager.getExternalFilePath(owner.path);
        if (videoPath != null && videoPath.length() > 0) {
            if (!FileUtil.exists(videoPath)) {
                FileUtil.copyFile(videoPath, owner.manager.findExistingFile(owner.path));
                VideoUtil.insertIntoMediaStore(videoPath);
            }
        }
    }
}
