package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener, which receives each location.
 */
public interface c {
    void a(a_2 location);
}
