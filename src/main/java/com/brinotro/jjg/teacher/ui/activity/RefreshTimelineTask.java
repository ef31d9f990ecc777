/*
 * Background task that refreshes one message. It runs a MessageCommentRequest for the message's id
 * and load type, then a SendCommentTask for that id within the activity's group. Its callback
 * field carries a RefreshTimelineCallback bound to this task.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.request.MessageCommentRequest;
import com.brinotro.jjg.teacher.request.SendCommentTask;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.util.DataUtils;

import java.util.HashSet;

/**
 * 刷新时间轴的任务
 */
final class RefreshTimelineTask extends BackgroundTask {

	final GroupTimelineActivity activity;

	private int loadType;

	String combinId;

	RefreshTimelineTask(GroupTimelineActivity activity, String combinId, int loadType) {
		this.activity = activity;
		// Only the value returned by DataUtils.getIdTail is kept, and the callback later uses that
		// same value when deleting the local message.
		this.combinId = DataUtils.getIdTail(combinId);
		this.loadType = loadType;
	}

	public TaskCallback callback = new RefreshTimelineCallback(this);

	@Override
	public void execute(Bundle args) {
		
		new MessageCommentRequest(combinId, loadType).execute((Bundle) null);
		new HashSet<String>().add(combinId);
		new SendCommentTask(combinId, activity.group.num).execute((Bundle) null);
	}
}
