/*
 * Caches the views of one timeline message row: author photo, text content with its expand toggle,
 * voice item, photo or video area and a flag dot. The two PraiseRowHolder blocks and the
 * ThumbHolder are built from sub views of the same row, and each does its own lookups, so building
 * one holder finds every view of the row once. The fields are public so adapters and click
 * listeners can bind them, such as PraiseClickListener setting subtitleText.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;

public final class MessageViewHolder {
    public PraiseRowHolder leftBlock;
    public ImageView avatar;
    public PraiseRowHolder rightBlock;
    public TextView titleText;
    public ImageView flagIcon;
    public TextView subtitleText;
    public ImageView bottomRightIcon;
    public ImageView rightIcon;
    public ImageView bottomLeftIcon;
    public View bottomRow;
    public View footer;
    public View header;
    public TextView timeText;
    public ThumbHolder thumbBlock;

    public MessageViewHolder(View v) {
        this.avatar = (ImageView) v.findViewById(R.id.author_photo);
        this.header = v.findViewById(R.id.msg_text_content_root);
        this.titleText = (TextView) v.findViewById(R.id.msg_content);
        this.subtitleText = (TextView) v.findViewById(R.id.pack_up_and_open);
        this.footer = v.findViewById(R.id.voice_item);
        this.rightIcon = (ImageView) v.findViewById(R.id.voice_item_bg);
        this.timeText = (TextView) v.findViewById(R.id.voice_item_seconds);
        this.bottomRow = v.findViewById(R.id.photo_container);
        this.bottomLeftIcon = (ImageView) v.findViewById(R.id.msg_photo);
        this.bottomRightIcon = (ImageView) v.findViewById(R.id.msg_video_view);

        // Each block searches only its own container, so ids shared by both blocks resolve to
        // separate views.
        this.leftBlock = new PraiseRowHolder(v.findViewById(R.id.msg_comments_photo));
        this.rightBlock = new PraiseRowHolder(v.findViewById(R.id.msg_comments_text));

        this.flagIcon = (ImageView) v.findViewById(R.id.moment_smalldot);
        this.thumbBlock = new ThumbHolder(v.findViewById(R.id.btn_emotion2));
    }
}
