/*
 * Caches the child views of one comment row so CommentAdapter looks them up once per inflated
 * view; it is stored as the row's tag and read back by RetryClickListener.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CommentViewHolder {
    RelativeLayout contentLayout;
    RelativeLayout voiceLayout;
    LinearLayout locationLayout;
    TextView nameView;
    TextView durationView;
    TextView voiceTextView;
    TextView timeView;
    TextView locationView;
    TextView reloadText;
    ImageView avatarView;
    ImageView voiceIcon;
    RelativeLayout commentLayout;
    ProgressBar progressBar;
    RelativeLayout placeholderLayout;
}
