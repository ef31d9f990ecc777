/*
 * Per-message row state for PublishProgressAdapter, keyed by messageId.
 */
package com.brinotro.jjg.teacher.ui.adapter;

public final class ProgressItem {
	public int type;
	public String messageId;
	public String text;
	public String pictureUrl;
	public int progress;
	public long createdAt;
}
