/*
 * Downloads a URL to a file and can resume through a side file named destPath + .dltmp. The
 * constructor takes the resume offset from that temp file and addQueryParams sends it as a Range
 * value. onHeaders reads the server's Content-Range to learn where the data starts and how large
 * the whole file is. parseBody writes the stream at that position and moves the temp file to
 * destPath once it is complete. Write failures are stored in writeError and thrown from parseBody,
 * not from writeStream.
 */
package com.brinotro.jjg.teacher.request;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.http.ApiClient;
import com.brinotro.jjg.teacher.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class FileDownloadRequest extends ApiRequest {
private static final String TAG = FileDownloadRequest.class.getSimpleName();

private long downloadedBytes;

private String url;
private String destPath;
private String tempPath;
private CodeCallback progressListener;
private long resumeOffset = 0;
private long rangeStart;
private long totalSize = 0;
private Pattern regex = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)");
private AppException writeError;

public FileDownloadRequest(String url, String destPath, CodeCallback progressListener) {
	this(url, destPath);
	this.progressListener = progressListener;
}

private FileDownloadRequest(String url, String destPath) {
	super();
	this.useCache = false;
	this.allowStale = true;
	method = HttpMethod.GET;
	this.url = url;
	this.destPath = destPath;
	this.tempPath = destPath + ".dltmp";
	this.progressListener = null;
	this.totalSize = 0;
	File tempFile = new File(tempPath);
	if(tempFile.exists()) {
		// Resuming backs up 1024 bytes so the tail of the partial file is fetched again: a
		// 5000-byte temp file gives offset 3976, and one under 1024 bytes gives 0.
		this.resumeOffset = tempFile.length() - 1024L;
		if(resumeOffset < 0) resumeOffset = 0;
	} else {
		try {
			tempFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.resumeOffset = 0;
	}
}

protected void onSaved(String filePath) { 
}

@Override
protected String getPath() {
	return url;
}

@Override
protected final void addQueryParams(Map params) {
	String range = "bytes=" + resumeOffset + "-";
	Logger.debug(range);
	params.put("Range", range);
}

@Override
protected final void onHeaders(Header[] headers) {
	for(Header h : headers) {
		if(h.getName().equalsIgnoreCase("Content-Range")) {
			String rang = h.getValue();
			Logger.debug(rang);
			// Example: bytes 3976-9999/10000 sets rangeStart to 3976 and totalSize to 10000.
			// Without a match both keep their old values, so totalSize stays 0.
			Matcher matcher = regex.matcher(rang);
			if(matcher.find()) {
				MatchResult m = matcher.toMatchResult();
				String s = m.group(1);
				String e = m.group(2);
				String total = m.group(3);
				rangeStart = Long.parseLong(s);
				totalSize = Long.parseLong(total);	
				Logger.debug("s " + s + "; e " + e + "; total: " + total);
			}
		}
	}
}

@Override
public final void execute(Bundle bundle) {
	try {
		super.execute(bundle);
	} catch (AppException e) {
		throw e;
	}
}

@Override
protected final void parseBody(InputStream is) {
	new StringBuilder().append(TAG).append("-").append(http.hashCode());
	if(is == null) {
		return;
	}
	checkCancelled();
	this.downloadedBytes = writeStream(is, tempPath);
	File targetFile = new File(destPath);
	// The old destination file is removed before the outcome is checked, so an incomplete download
	// leaves no file at destPath.
	if(targetFile.exists()) {
		targetFile.delete();
	}
	File tempFile = new File(tempPath);
	long tempSize = 0;
	if(tempFile.exists()) {
		tempSize = tempFile.length();
	}
	Logger.debug("Downloaded: " + downloadedBytes + "B, tempFileSize: " + tempSize + "B, Total: " + totalSize + "B");
	
	// When the size is known, an incomplete temp file with no error is kept for a later resume.
	// When the size is unknown, an error discards the temp file.
	if(totalSize != 0) {
		// supported
		if(tempSize == totalSize) {
			tempFile.renameTo(targetFile);
			onSaved(destPath);
		} else {
			if(this.writeError != null) {
				throw writeError;
			}
		}
	} else {
		// not supported
		Logger.debug("Range is not supported");
		if(this.writeError != null) {
			tempFile.delete();
			throw writeError;
		} else {
			tempFile.renameTo(targetFile);
			onSaved(destPath);
		}
	}
}

@Override
protected void addBodyParams(Map params) {
}

public final long getDownloadedBytes() {
	return downloadedBytes;
}

private long writeStream(InputStream is, String fp) {
	long total = 0;
	long totalLength = totalSize != 0 ? totalSize : contentLength;
	Logger.debug("total: " + totalLength);
	RandomAccessFile raf = null;
	try {
		File file = new File(fp);
		try {
			raf = new RandomAccessFile(file, "rwd");
		} catch (FileNotFoundException e2) {
			file.createNewFile();
		}
		// Writing starts at the start the server reported, not at resumeOffset, so the overlapping
		// bytes overwrite what is already in the file.
		raf.seek(rangeStart);
		byte[] buf = new byte[4096];
		for(int len = -1; (len = is.read(buf)) != -1; ) {
			raf.write(buf, 0, len);
			total += len;
			if(this.progressListener != null) {
				// This is the percent of the whole file: after 1024 more bytes from offset 3976 of
				// 10000, (3976+1024)*100/10000 = 50.
				int progress = (int)((rangeStart + total) * 100/totalLength);
				progressListener.onResultCode(progress);
			}
		}
	} catch (Exception e) {
		writeError = ApiClient.toApiException(http.isAborted(), e);
	} finally {
		try {
			if(raf != null) {
				raf.close();
			}
			is.close();
		} catch (Exception e) {
		}
	}
	return total;
}

}
