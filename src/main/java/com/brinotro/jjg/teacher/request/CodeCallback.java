package com.brinotro.jjg.teacher.request;

/**
 * Receives a transfer's progress in percent, on the thread doing the transfer.
 */
public interface CodeCallback {
	void onResultCode(int code);
}
