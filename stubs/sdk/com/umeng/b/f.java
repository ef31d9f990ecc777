package com.umeng.b;

/**
 * Stand-in for the Umeng update SDK's update description.
 */
public final class f {
}
