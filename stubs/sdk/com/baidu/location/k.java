package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's client option; the stand-in client needs none of it.
 */
public final class k {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
