/*
 * Background thread that empties the downloaded-image directory, deleting each subdirectory's
 * contents before the subdirectory itself, then dismisses the owning activity's dialog.
 * interrupt() sets a flag that stops deletion after the current file.
 */
package com.brinotro.jjg.teacher.ui.widget;

import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.media.FlaggedThread;

import java.io.File;

final class CacheDeleteThread extends FlaggedThread {

	final CacheClearDialog cacheDialog;

	private boolean interrupted = false;

	private CacheDeleteThread(CacheClearDialog dialog) {
		super();
		this.cacheDialog = dialog;
	}

	CacheDeleteThread(CacheClearDialog dialog, byte unused) {
		this(dialog);
	}

	@Override
	public final void interrupt() {
		interrupted = true;
		super.interrupt();
	}

	@Override
	public final void run() {
		try {
			deleteFiles(new File(DownloadedImageCache.getImageDir())
					.listFiles());
		} catch (InterruptedException e) {
			// stopped through interrupt()
		}
		// Reached both after normal completion and after an interrupt.
		cacheDialog.activity.dismissDialog();
	}

	private void deleteFiles(File[] files) throws InterruptedException {
		// listFiles gives null for a missing or unreadable directory, so that case and an empty
		// one both do nothing.
		if (files != null && files.length > 0) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteFiles(f.listFiles());
				}
				f.delete();
				if (interrupted) {
					throw new InterruptedException();
				}
			}
		}
	}
}
