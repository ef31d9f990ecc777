/*
 * Background task that opens a chat about the current homework with the given content text, then
 * stores the chat id from the request in the activity's pendingRequestId.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.request.HomeworkRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class HomeworkQueryTask extends BackgroundTask
{

    HomeworkQueryTask( final HomeworkDetailActivity activity, final String content)
    {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void execute( final Bundle bundle)
    {
        HomeworkRequest request = HomeworkRequest.openChat(this.activity.homework.id, this.content);
        request.execute( null);
        // The id is read only after execute returns, so it belongs to this request; a success
        // callback can then use it to open the chat.
        activity.pendingRequestId = request.getChatId();
    }

    final String content;
    final HomeworkDetailActivity activity;
    
} //~ class HomeworkQueryTask
