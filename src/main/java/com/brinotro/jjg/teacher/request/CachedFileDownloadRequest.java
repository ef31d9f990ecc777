/*
 * Downloads like FileDownloadRequest, but the destination path is first passed through
 * FileStorage.saveFileUnique together with the URL.
 */
package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.media.FileStorage;

public final class CachedFileDownloadRequest extends FileDownloadRequest {

public CachedFileDownloadRequest(String url, String destPath, CodeCallback progressListener) {
	super(url, FileStorage.getInstance().saveFileUnique(url, destPath), progressListener);
}

}
