/*
 * Callback that receives one key string and one value string per call.
 */
package com.brinotro.jjg.teacher.ui.activity.bases;

public interface StringPairListener {
    void onStringPair(String key, String value);
}
