/*
 * Marks a voice entry as the playing one and asks the chat activity to play it.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;

public final class VoiceClickListener implements View.OnClickListener
{
    private String content;
    private String entryId;
    final ChatAdapter adapter;
    private int length;
    private int position;

    public VoiceClickListener(ChatAdapter context, String entryId, String content, int position, int length)
    {
        this.adapter = context;
        this.entryId = entryId;
        this.position = position;
        this.content = content;
        this.length = length;
    }

    /**
     * The id is set before the activity call, so the next bind of that row in ChatAdapter.getView
     * shows the playing state driven by setPlayState.
     */
    public final void onClick(final View view)
    {
        this.adapter.playingEntryId = this.entryId;
        this.adapter.activity.onVoiceClick(this.content);
    }
}
