/*
 * Turns a percentage for the current chunk into a percentage for the whole file and passes it to
 * the uploader's listener.
 */
package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.util.Logger;

final class ProgressReporter implements CodeCallback {
    final FileUploader owner;

    private ProgressReporter(FileUploader fileUploader) {
        owner = fileUploader;
    }

    ProgressReporter(FileUploader fileUploader, byte b) {
        this(fileUploader);
    }

    @Override
    public final void onResultCode(int percent) {
        if (owner.listener != null) {
            // For offset 512000, chunkSize 188000, 50 percent and fileSize 700000, this gives
            // 606000 * 100 / 700000 = 86.
            int actProgress = (int) ((owner.offset + owner.chunkSize * percent / 100) * 100L / owner.fileSize);
            Logger.debug("actProgress of this file: " + actProgress);
            owner.listener.onResultCode(actProgress);
        }
    }
}
