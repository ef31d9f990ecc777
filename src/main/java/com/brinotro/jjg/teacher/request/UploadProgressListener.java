/*
 * Turns one file's upload percentage into overall task progress by adding it to the bytes already
 * done and dividing by the task's total.
 */
package com.brinotro.jjg.teacher.request;

final class UploadProgressListener implements CodeCallback {
	private long lastReportTime;
	final DraftUploadTask task;
	private long fileSize;
	private long baseBytes;
	public UploadProgressListener(DraftUploadTask task, String filePath) {
		super();
		this.task = task;
		this.lastReportTime = 0;
		// The key is the file's fileIndex as a string, matching the keys in fileSizes.
		this.fileSize = (Long) task.fileSizes.get(filePath);
		this.baseBytes = task.uploadedBytes;
	}

	@Override
	public final void onResultCode(int progress) {
		long currentTime = System.currentTimeMillis();
		if(task.totalBytes > 0 && currentTime - lastReportTime > 100) { //do not report too frequently
	    	// With 1000 bytes done, a 3000-byte file at 50 and 4000 in total: (1000 + 1500) * 100
	    	// / 4000 = 62. Reports come at most once per 100 ms and never when the total is 0.
	    	int p = (int) ((baseBytes + progress * fileSize / 100) * 100 / task.totalBytes);
	    	task.reportProgress(p);
	    	lastReportTime = currentTime;
		}
	}
}
