package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.media.VideoCache;

/**
 * Downloads a video or attachment URL into the media cache (VideoCache, under the MD5 of the URL,
 * where findExistingFile finds it), reporting progress. A download the server refuses (403) fails
 * with code 20008 and the server's message, which callers show to the user.
 */
public final class ForbiddenCheckRequest extends FileDownloadRequest {

    public ForbiddenCheckRequest(String url) {
        this(url, null);
    }

    public ForbiddenCheckRequest(String url, CodeCallback progressListener) {
        super(url, VideoCache.getInstance().getFilePath(url), progressListener);
    }

    @Override
    protected final boolean checkResponse(int respCode, int errCode, String errMessage) {
        if (respCode == 403) {
            throw new AppException(20008, errMessage);
        }
        return super.checkResponse(respCode, errCode, errMessage);
    }
}
