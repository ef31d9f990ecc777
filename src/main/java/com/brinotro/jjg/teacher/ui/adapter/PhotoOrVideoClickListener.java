/*
 * Opens media from a message row with request code 10. When mediaType is 2, the value the
 * constructor sets, a tap opens the photo viewer for the url with a zoom transition. Other values
 * start the streaming player with the url and a preview picture url.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.ui.activity.PhotoViewActivity;
import com.brinotro.jjg.teacher.ui.activity.StreamingMediaPlayActivity;
import com.brinotro.jjg.teacher.R;

final class PhotoOrVideoClickListener implements View.OnClickListener {
    private int mediaType;
    final AbstractMessageAdapter owner;
    private String url;

    PhotoOrVideoClickListener(AbstractMessageAdapter abstractMessageAdapter, String url) {
        this.owner = abstractMessageAdapter;
        this.url = url;
        this.mediaType = 2;
    }

    @Override
    public final void onClick(View v) {
        if (this.mediaType == 2) {
            Intent intent = new Intent(this.owner.activity, PhotoViewActivity.class);
            intent.putExtra("com.brinotro.jjg.teacher.String", this.url);
            intent.putExtra("com.brinotro.jjg.teacher.Type", 0);
            this.owner.activity.startForResult(intent, 10);
            // overridePendingTransition applies to the activity start just before it, so it must
            // follow startForResult.
            this.owner.activity.overridePendingTransition(R.anim.anim_photoview_zoom_enter, R.anim.anim_splash_fade_out);
            return;
        }
        Intent in = new Intent(this.owner.activity, StreamingMediaPlayActivity.class);
        in.putExtra("com.brinotro.xdddev.streaming_activity.video_url", this.url);
        // The preview picture url is the media url with /i appended, e.g. a url ending in /v
        // becomes one ending in /v/i.
        in.putExtra("com.brinotro.xdddev.streaming_activity.video_pic_url", this.url + "/i");
        in.putExtra("com.brinotro.xdddev.streaming_activity.play_immediately", false);
        in.putExtra("com.brinotro.xdddev.streaming_activity.use_local_file", false);
        in.putExtra("com.brinotro.xdddev.streaming_activity.hls_supported", false);
        this.owner.activity.startForResult(in, 10);
    }
}
