package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds every sub-view of a message row, including two praise rows and a thumbnail block, each
 * looked up from its own container view.
 */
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
        this.avatar = (ImageView) v.findViewById(2131231121);
        this.header = v.findViewById(2131231132);
        this.titleText = (TextView) v.findViewById(2131231136);
        this.subtitleText = (TextView) v.findViewById(2131231137);
        this.footer = v.findViewById(2131231133);
        this.rightIcon = (ImageView) v.findViewById(2131231134);
        this.timeText = (TextView) v.findViewById(2131231135);
        this.bottomRow = v.findViewById(2131231129);
        this.bottomLeftIcon = (ImageView) v.findViewById(2131231130);
        this.bottomRightIcon = (ImageView) v.findViewById(2131231131);

        // Each block is searched only inside its own container, so the two blocks can share inner
        // ids.
        this.leftBlock = new PraiseRowHolder(v.findViewById(2131231139));
        this.rightBlock = new PraiseRowHolder(v.findViewById(2131231138));

        this.flagIcon = (ImageView) v.findViewById(2131231126);
        this.thumbBlock = new ThumbHolder(v.findViewById(2131231140));
    }
}
