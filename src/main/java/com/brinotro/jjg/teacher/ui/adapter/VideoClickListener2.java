/*
 * Starts streaming playback of a chat video when its play button is tapped.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.entity.ChatEntry;
import com.brinotro.jjg.teacher.ui.activity.StreamingMediaPlayActivity;

final class VideoClickListener2 implements View.OnClickListener
{
    private ChatEntry entry;
    final ChatAdapter adapter;

    public VideoClickListener2(ChatAdapter context, ChatEntry entry)
    {
        this.adapter = context;
        this.entry = entry;
    }

    /**
     * entry.content serves as the video URL, and content plus "/i" as the preview picture, the
     * same address ChatAdapter uses for the row thumbnail. The flags ask for immediate playback of
     * a remote file without HLS. Type 0 is also added, and the intent is started through the chat
     * activity's startActivity2 with true.
     */
    public final void onClick(final View view)
    {
        Intent intent = new Intent(this.adapter.activity, StreamingMediaPlayActivity.class);
        intent.putExtra("com.brinotro.xdddev.streaming_activity.video_url", this.entry.content);
        intent.putExtra("com.brinotro.xdddev.streaming_activity.video_pic_url", this.entry.content + "/i");
        intent.putExtra("com.brinotro.xdddev.streaming_activity.play_immediately", true);
        intent.putExtra("com.brinotro.xdddev.streaming_activity.use_local_file", false);
        intent.putExtra("com.brinotro.xdddev.streaming_activity.hls_supported", false);
        intent.putExtra("com.brinotro.jjg.teacher.Type", 0);
        this.adapter.activity.startActivity2(intent, true);
    }
}
