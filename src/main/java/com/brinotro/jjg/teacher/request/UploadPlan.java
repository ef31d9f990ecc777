/*
 * Holds the server's record of an unfinished upload: its id, default part size and parts.
 */
package com.brinotro.jjg.teacher.request;

import java.util.ArrayList;
import java.util.List;

final class UploadPlan {
    public String upid;
    public int partSize;
    public List parts = new ArrayList<>();

    private UploadPlan() {
    }

    UploadPlan(byte b) {
        this();
    }
}
