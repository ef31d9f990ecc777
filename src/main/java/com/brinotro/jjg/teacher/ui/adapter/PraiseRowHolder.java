package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the views of one three-cell row (left, center, right); each cell gets its own
 * CommentInfoHolder found inside that cell.
 */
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

    /**
     * The given view must contain every id below; findViewById returns null for any missing one.
     */
    PraiseRowHolder(View v) {
        this.itemView = v;
        this.leftCell = this.itemView.findViewById(2131231353);
        this.leftInfo = new CommentInfoHolder(this.leftCell);
        this.centerCell = this.itemView.findViewById(2131231357);
        this.centerInfo = new CommentInfoHolder(this.centerCell);
        this.centerBadge = this.itemView.findViewById(2131231355);
        this.rightCell = this.itemView.findViewById(2131231359);
        this.rightInfo = new CommentInfoHolder(this.rightCell);
        this.leftExtra = this.itemView.findViewById(2131231354);
        this.rightExtra = this.itemView.findViewById(2131231358);
        this.leftIcon = this.itemView.findViewById(2131231352);
        this.leftBadge = this.itemView.findViewById(2131231350);
        this.rightBadge = this.itemView.findViewById(2131231351);
        this.footer = this.itemView.findViewById(2131231356);
        // countText belongs to the whole row, not to one cell.
        this.countText = (TextView) this.itemView.findViewById(2131231057);
    }
}
