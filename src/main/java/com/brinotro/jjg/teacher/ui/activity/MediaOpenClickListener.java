/*
 * Opens the media attached to the shown message when tapped. Type 2 messages open
 * PhotoViewActivity on the picture URL, and type 4 messages open StreamingMediaPlayActivity on the
 * message's img URL.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.R;

final class MediaOpenClickListener implements View.OnClickListener {
    final JmessageDetailsActivity activity;

    MediaOpenClickListener(JmessageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = null;
        if (this.activity.message.type == 2) {
            intent = new Intent(this.activity, PhotoViewActivity.class);
            intent.putExtra("com.brinotro.jjg.teacher.String", this.activity.pictureUrl);
            intent.putExtra("com.brinotro.jjg.teacher.Type", 0);
        } else if (this.activity.message.type == 4) {
            intent = new Intent(this.activity, StreamingMediaPlayActivity.class);
            // The player gets img as the stream URL and img plus "/i" as the preview picture.
            // Immediate play, local file and HLS flags are all false.
            intent.putExtra("com.brinotro.xdddev.streaming_activity.video_url", this.activity.message.img);
            intent.putExtra("com.brinotro.xdddev.streaming_activity.video_pic_url", this.activity.message.img + "/i");
            intent.putExtra("com.brinotro.xdddev.streaming_activity.play_immediately", false);
            intent.putExtra("com.brinotro.xdddev.streaming_activity.use_local_file", false);
            intent.putExtra("com.brinotro.xdddev.streaming_activity.hls_supported", false);
            intent.putExtra("com.brinotro.jjg.teacher.Type", 0);
        }
        this.activity.startActivity2(intent, true);
        // The fade-in transition is applied only for pictures, right after the activity is
        // started.
        if (this.activity.message.type == 2) {
            this.activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_no_animation);
        }
    }
}
