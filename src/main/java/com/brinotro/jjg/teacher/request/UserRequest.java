/*
 * Downloads the file at url to the local path AudioStorage gives for that same url.
 */
package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.media.AudioStorage;

public final class UserRequest extends FileDownloadRequest {

    public UserRequest(String url) {
        super(url, AudioStorage.getInstance().getFilePath(url), null);
    }

}
