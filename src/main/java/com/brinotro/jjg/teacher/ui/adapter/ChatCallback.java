/*
 * Callback for refresh requests and for request results carrying a picture path.
 */
package com.brinotro.jjg.teacher.ui.adapter;

public interface ChatCallback
{
    void onRefresh();

    void onRequestResult(int requestCode, int resultCode, String picPath);
}
