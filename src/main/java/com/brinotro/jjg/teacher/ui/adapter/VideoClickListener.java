/*
 * Starts the streaming player for a message video with request code 10. The url and the flags for
 * immediate play and for using a local file come from the constructor. HLS support is always sent
 * as false and the type extra as 0.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.ui.activity.StreamingMediaPlayActivity;

final class VideoClickListener implements View.OnClickListener {
    boolean playImmediately;
    String title;
    boolean useLocalFile;
    String url;
    final AbstractMessageAdapter owner;

    public VideoClickListener(AbstractMessageAdapter abstractMessageAdapter, String title, String url, boolean playImmediately, boolean useLocalFile) {
        this.owner = abstractMessageAdapter;
        this.title = title;
        this.url = url;
        this.playImmediately = playImmediately;
        this.useLocalFile = useLocalFile;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.owner.activity, StreamingMediaPlayActivity.class);
        intent.putExtra("com.brinotro.xdddev.streaming_activity.video_url", this.url);
        // The preview picture url is the video url with /i appended.
        intent.putExtra("com.brinotro.xdddev.streaming_activity.video_pic_url", this.url + "/i");
        intent.putExtra("com.brinotro.xdddev.streaming_activity.play_immediately", this.playImmediately);
        intent.putExtra("com.brinotro.xdddev.streaming_activity.use_local_file", this.useLocalFile);
        intent.putExtra("com.brinotro.xdddev.streaming_activity.hls_supported", false);
        intent.putExtra("com.brinotro.jjg.teacher.Type", 0);
        this.owner.activity.startForResult(intent, 10);
    }
}
