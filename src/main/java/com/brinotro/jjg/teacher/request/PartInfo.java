/*
 * Holds one server-reported part: its number, size and MD5 hex checksum.
 */
package com.brinotro.jjg.teacher.request;

final class PartInfo {
    public String md5;
    public int partNum;
    public int size;

    private PartInfo() {
    }

    PartInfo(byte b) {
        this();
    }
}
