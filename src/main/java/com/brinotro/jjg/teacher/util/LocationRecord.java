/*
 * Mutable holder for one cell-location reading, kept in public fields.
 */
package com.brinotro.jjg.teacher.util;

public final class LocationRecord {
    public boolean valid;
    public int cellId;
    public int lac;
    public int type;
    public int status;
    public long duration;
    public long timestamp;

    @Override
    public String toString() {
        // A zero cellId, lac or duration gives an empty string; otherwise e.g. "1234 56 7".
        if (cellId == 0 || lac == 0 || duration == 0) {
            return "";
        }
        else {
            return String.format("%1$d %2$d %3$d", cellId, lac, duration);
        }
    }
}
