/*
 * Saves the composed message as a draft in the background, then starts the upload service. A type
 * code is chosen from the attachments: 1 with no media, 3 with voice only, 2 with an image and 4
 * with a video. With voice, the text is dropped. Without voice, the activity's recording fields
 * are cleared before the draft is saved.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.util.LocaleSortUtil;

import java.util.Calendar;

final class PublishTask extends BackgroundTask
{

    final PublishMessageActivity activity;

    private PublishTask(PublishMessageActivity publishmessageactivity)
    {
        activity = publishmessageactivity;
    }

    PublishTask(PublishMessageActivity publishmessageactivity, byte byte0)
    {
        this(publishmessageactivity);
    }

    @Override
    public final void doInBackground(Bundle bundle)
    {
        String s = LocaleSortUtil.trimTrailingWhitespace(activity.contentEdit.getText().toString());
        // 判断是否有音频
        boolean flag = activity.recordPath != null && activity.recordPath.length() > 0 && activity.recordTime > 0 && activity.inputState != 0;
        int i = 1;
        // An image or video decides the type even when voice is also present, and the voice fields
        // are still saved.
        if (activity.imageUrl == null || activity.imageUrl.length() == 0)
        {
            if (flag)
            {
                i = 3;
            }
        } else
        if (activity.isVideo)
        {
            i = 4;
        } else
        {
            i = 2;
        }
        if (flag)
        {
            s = "";
        } else
        {
            activity.recordPath = null;
            activity.recordTime = 0;
        }
        Calendar calendar = Calendar.getInstance();
        PublishMessageActivity.saveDraft(i, s, activity.imageUrl, activity.recordPath, activity.recordTime, activity.locationName, activity.longitude, activity.latitude, activity.mentionList, calendar, activity.groupNum, activity.smsType);
        // The upload service is started only after the draft has been saved.
        JJGApp.startUploadService();
    }
}
