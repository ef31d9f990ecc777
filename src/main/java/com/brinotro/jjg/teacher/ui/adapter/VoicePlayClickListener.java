/*
 * Forwards a voice comment tap to JmessageDetailsActivity.playVoice with the voice text and the
 * comment's timestamp key, which CommentAdapter later matches to show playback state.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;

import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.activity.JmessageDetailsActivity;

public final class VoicePlayClickListener implements View.OnClickListener {
    private String text;
    private JmessageDetailsActivity activity;
    private String timestamp;

    public VoicePlayClickListener(String text, String timestamp, BaseActivity activity) {
        this.text = text;
        this.timestamp = timestamp;
        // The cast requires a JmessageDetailsActivity; any other BaseActivity throws
        // ClassCastException here.
        this.activity = (JmessageDetailsActivity) activity;
    }

    @Override
    public final void onClick(View view) {
        activity.playVoice(text, timestamp);
    }
}
