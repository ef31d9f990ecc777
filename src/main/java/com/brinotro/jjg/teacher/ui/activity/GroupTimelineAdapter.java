/*
 * Message list adapter for the group timeline. It binds each row by passing the view, message,
 * time text, time map and position unchanged to the activity's emotionPopup.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.activity.bases.StringPairListener;
import com.brinotro.jjg.teacher.ui.adapter.AbstractMessageAdapter;

import java.util.HashMap;

final class GroupTimelineAdapter extends AbstractMessageAdapter
{
    /**
     * Holds the timeline activity separately from the host passed to the superclass, because
     * binding needs its emotionPopup field.
     */
    private final GroupTimelineActivity activity3;

    GroupTimelineAdapter(GroupTimelineActivity activity, BaseActivity host,
            StringPairListener listener)
    {
        super(host, listener);
        activity3 = activity;
    }

    @Override
    public final void bindView(View view, Jmessage msg, String timeText,
            HashMap time, int position)
    {
        activity3.emotionPopup.bindMessage(view, msg, timeText, time, position);
    }
}
