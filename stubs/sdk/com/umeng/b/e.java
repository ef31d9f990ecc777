package com.umeng.b;

/**
 * Stand-in for the Umeng update SDK's listener: the status (0 update, 1 none, 2 no Wi-Fi,
 * 3 time-out) and the update found.
 */
public interface e {
    void a(int status, f update);
}
