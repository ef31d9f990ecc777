/*
 * Sends one chunk of the owning FileUploader's file, described by its offset, rangeEnd and
 * fileSize, and reads back the upload id and, after the last chunk, the stored file's info.
 * FileUploader creates one request per chunk and stops when done is true.
 */
package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.http.ApiClient;
import com.brinotro.jjg.teacher.util.FileUtil;
import com.brinotro.jjg.teacher.util.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PartUploadRequest extends AuthenticatedRequest {
    public boolean done = false;
    final FileUploader owner;

    public PartUploadRequest(FileUploader uploader) {
        owner = uploader;
        method = HttpMethod.POST;
        callback = new ProgressReporter(uploader, (byte) 0);
    }

    @Override
    protected final void handleJson(JSONObject result) throws JSONException {
        JSONObject fileInfo = result.optJSONObject("data");
        // The upid is adopted only while the owner has none, so the id learned from the first part
        // stays in use for all later parts.
        String uploadId = fileInfo.optString("upid", null);
        if (owner.uploadId == null && uploadId != null) {
            owner.uploadId = uploadId;
        }
        // An "oid" in the response marks the upload as complete; the data then becomes the owner's
        // fileInfo, with the type and media details added.
        if (fileInfo.optString("oid", null) != null) {
            owner.fileInfo = fileInfo;
            // The numeric type code is stored as a one-character string.
            owner.fileInfo.put("type", String.valueOf((char) owner.fileType));
            if (owner.fileType == 97) {
                owner.fileInfo.put("len", owner.audioLength);
            } else if (owner.fileType == 105 || owner.fileType == 118) {
                if (owner.picWidth > 0) {
                    owner.fileInfo.put("width", owner.picWidth);
                }
                if (owner.picHeight > 0) {
                    owner.fileInfo.put("height", owner.picHeight);
                }
            }
            this.done = true;
        }
        if (callback != null) {
            // Reports this chunk as 100 percent sent; ProgressReporter turns that into a
            // whole-file percentage.
            callback.onResultCode(100);
        }
    }

    @Override
    protected final String getPath() {
        // %c formats the type code as a character inside the path.
        return baseUrl() + String.format("s/file/%c/part/", owner.fileType) + JJGApp.getFileServerNamespace();
    }

    @Override
    protected final ApiClient createHttp() {
        return new ApiClient(new PartTimeoutPolicy(this));
    }

    @Override
    protected final void addBodyParams(Map params) {
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(owner.filePath, "r");
            // Reads the current chunk into the owner's shared chunkBuffer, starting at the chunk's
            // first byte.
            file.seek(owner.offset);
            file.read(owner.chunkBuffer, 0, owner.chunkSize);
        } catch (FileNotFoundException e2) {
            // Open and read failures both become AppException 40000, the same code execute uses
            // for a missing file.
            throw new AppException(40000, e2);
        } catch (IOException e3) {
            throw new AppException(40000, e3);
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                }
            }
        }
        params.put("file", owner.chunkBuffer);
        // For example, the last chunk of a 700000-byte file sent in 512000-byte chunks gives
        // "512000-699999/700000".
        String range = String.format("%d-%d/%d", Long.valueOf(owner.offset), Long.valueOf(owner.rangeEnd), Long.valueOf(owner.fileSize));
        params.put("range", range);
        Logger.debug("Range: " + range);
        if (owner.uploadId != null) {
            params.put("upid", owner.uploadId);
        }
        // Only the last chunk carries the whole-file MD5 and the picture dimensions or audio
        // length.
        if (owner.rangeEnd == owner.fileSize - 1) {
            params.put("md5", FileUtil.getFileMd5(owner.filePath));
            if (owner.fileType == 105 || owner.fileType == 118) {
                params.put("picWidth", owner.picWidth);
                params.put("picHeight", owner.picHeight);
            } else if (owner.fileType == 97) {
                params.put("len", owner.audioLength);
            }
        }
    }
}
