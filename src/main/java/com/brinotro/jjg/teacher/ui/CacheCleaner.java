/*
 * Background thread that deletes everything under the downloaded-image directory. It then
 * dismisses the owning activity's progress dialog, whether it finished or was cancelled.
 */
package com.brinotro.jjg.teacher.ui;

import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.media.FlaggedThread;

import java.io.File;

final class CacheCleaner extends FlaggedThread {
    final BaseFragmentActivity activity;
    private boolean cancelled = false;
    CacheCleaner(final BaseFragmentActivity activity) {
        this.activity = activity;
    }
    @Override
	public final void interrupt() {
	    // The flag is set before interrupting so the delete loop sees the cancel after its current
	    // file.
	    cancelled = true;
		super.interrupt();
	}
	@Override
	public final void run() {
		try {
		    deleteRecursively(new File(DownloadedImageCache.getImageDir()).listFiles());
		    activity.dismissDialog();
		} catch (final InterruptedException e) {
		    activity.dismissDialog();
		}
	}
	private void deleteRecursively(final File[] files) throws InterruptedException {
		if (files != null && files.length > 0) {
			for (final File file : files) {
				if (file.isDirectory()) {
				    deleteRecursively(file.listFiles());
				}
				// Children are deleted first because File.delete fails on a non-empty directory.
				file.delete();
				if (cancelled) {
					throw new InterruptedException();
				}
			}
		}
	}
}
