/*
 * Background task that deletes one timeline message on the server. First it saves the message's
 * creation time and id into the result bundle as msg_time and msg_id, which
 * GroupTimelineDeleteHandler reads back.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.request.MessageRequest;

final class GroupTimelineMessageTask extends BackgroundTask
{
    private final GroupTimelineActivity activity;
    private final String messageId;

    GroupTimelineMessageTask(GroupTimelineActivity activity, String messageId)
    {
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    public final void execute(Bundle outState)
    {
        // The message must exist in the local store; if it is missing, the next line throws before
        // any request is sent.
        Jmessage jmessage = JmessageDao.findJmessage(messageId);
        outState.putLong("msg_time", jmessage.createdAt.getTimeInMillis());
        outState.putString("msg_id", new String(jmessage.id));
        // Holding deleteLock means only one delete request runs at a time among code that locks on
        // it.
        synchronized (activity.deleteLock)
        {
            MessageRequest.forDelete(messageId).execute(null);
        }
    }
}
