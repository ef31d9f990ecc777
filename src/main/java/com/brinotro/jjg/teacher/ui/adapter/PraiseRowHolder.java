/*
 * Looks up the parts of one comment block inside a given view: three comment cells, each wrapped
 * in its own CommentInfoHolder, plus dividers, an ellipsis cell, emotion areas and a count text.
 * MessageViewHolder builds two of these, one from its photo comments area and one from its text
 * comments area. Every lookup is scoped to itemView, so the same ids in the other block are not
 * matched.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;

public final class PraiseRowHolder {
    public View centerBadge;
    public CommentInfoHolder centerInfo;
    public View centerCell;
    public TextView countText;
    public View footer;
    public CommentInfoHolder leftInfo;
    public View leftBadge;
    public View leftCell;
    public View leftExtra;
    public View leftIcon;
    public View itemView;
    public View rightBadge;
    public View rightCell;
    public CommentInfoHolder rightInfo;
    public View rightExtra;

    PraiseRowHolder(View v) {
        this.itemView = v;
        this.leftCell = this.itemView.findViewById(R.id.feed_comments_1);
        // Each CommentInfoHolder searches only its own cell, so the three cells keep separate text
        // and icon views.
        this.leftInfo = new CommentInfoHolder(this.leftCell);
        this.centerCell = this.itemView.findViewById(R.id.feed_comments_2);
        this.centerInfo = new CommentInfoHolder(this.centerCell);
        this.centerBadge = this.itemView.findViewById(R.id.feed_comments_ellipsis);
        this.rightCell = this.itemView.findViewById(R.id.feed_comments_3);
        this.rightInfo = new CommentInfoHolder(this.rightCell);
        this.leftExtra = this.itemView.findViewById(R.id.comment_divider_1);
        this.rightExtra = this.itemView.findViewById(R.id.comment_divider_2);
        this.leftIcon = this.itemView.findViewById(R.id.comment_divider_emotions);
        this.leftBadge = this.itemView.findViewById(R.id.text_buddle_divider);
        this.rightBadge = this.itemView.findViewById(R.id.feed_comments_emotions);
        this.footer = this.itemView.findViewById(R.id.comment_divider_ellipsis);
        this.countText = (TextView) this.itemView.findViewById(R.id.comments_ellipsis_text);
    }
}
